/*
 * Formats numeric strings for display. One builds the list of counts from zero up to a parsed
 * value, and the other splits a decimal string before its first digit above zero. Parsing and
 * int-to-string conversion go through DimenUtils.
 */
package app.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 数值格式化工具
 */
public class NumberFormatUtils {

    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

    /**
     * 生成从0到该数值（含）的字符串list
     * @param num
     * @return
     */
    public static List<String> splitNumberToList(String num){
        Logger.logInfo("StringUtils","formatNumToList-->num:"+num);
        // Null or empty input returns null. Otherwise the list holds the strings for 0 up to the
        // parsed value: a parsed 3 yields entries for 0, 1, 2 and 3, and a negative value yields
        // only that value.
        if(!TextUtils.isEmpty(num)){
            int number = DimenUtils.parseInt(num);
            List<String> list = new ArrayList<String>();
            for(int i=0;i<number;i++){
                list.add(DimenUtils.valueOf(i));
                Logger.logInfo("StringUtils","formatNumToList-->i:"+i);
            }
            list.add(DimenUtils.valueOf(number));
            return list;

        }
        return null;
    }


    public static String[] splitDecimalUnit(int num){
        return splitDecimalUnit(DimenUtils.valueOf(num));
    }

    /**
     * 把带有小数点的数值在第一个大于0的数字处拆分成两段；没有小数点时第一段为空
     * @param num
     * @return
     */
    public static String[] splitDecimalUnit(String num){
        if(!TextUtils.isEmpty(num)){
            String substring1,substring2;
            String[] strings = new String[2];
            // Without a decimal point the whole string goes to the second slot, so "12" gives ["",
            // "12"].
            if(-1==num.indexOf(".")){
                Logger.logInfo("StringUtils","formatPointToUnit-->没有小数点");
                substring1 = "";
                substring2 = num;
                strings[0] = substring1;
                strings[1] = substring2;
                return strings;
            }else {
                char[] charArray = num.toCharArray();
                // n stays 0 when no character parses above zero, which leaves the first part empty
                // and puts the whole string in the second. If the digit 0 and the point parse to
                // zero or less, "0.05" stops at index 3 and gives ["0.0", "5"].
                int n = 0;
                for(int i=0;i<charArray.length;i++){
                    String number = Character.toString(charArray[i]);
                    Logger.logInfo("StringUtils","formatPointToUnit-->num:"+number);
                    if(DimenUtils.parseInt(number)>0){
                        n = i;
                        break;
                    }
                }
                substring1 = num.substring(n);
                substring2 = num.substring(0,n);
                Logger.logInfo("StringUtils","formatPointToUnit-->substring1:"+substring1+",substring2:"+substring2);
                strings[0] = substring2;
                strings[1] = substring1;
                return strings;
            }
        }
        return null;
    }
}
