/*
 * Handles the reply to the game-host probe started by HostCheckThread. Success needs both HTTP 200
 * and a parsed result with code 1; the callback is then told true and the app config is fetched.
 * Any other outcome hands over to switchGameHost with the same callback: a network failure,
 * another status, a parse error or a null parse result.
 */
package app.update;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.net.entry.ResultInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HostCheckCallback implements Callback {

    public final HostCheckThread thread;

    public HostCheckCallback(HostCheckThread thread) {
        this.thread = thread;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        thread.configManager.
                switchGameHost(thread.callback);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if(200 == response.code()){
                String reposeString = response.body().string();
                try {
                    ResultInfo<JsonObject> resultInfo = new Gson().fromJson(reposeString,
                            new ResultInfoToken(this).getType());
                    // An empty body makes Gson return null, so getCode throws here and the catch
                    // below switches hosts.
                    if(1 == resultInfo.getCode()){
                        //成功
                        if(thread.callback != null) thread.callback.onSuccess(true);
                        thread.configManager.fetchAppConfig();
                    }else{

                        thread.configManager.
                                switchGameHost(thread.callback);
                    }
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                    thread.configManager.
                            switchGameHost(thread.callback);
                }
            }else{
                response.close();

                thread.configManager.
                        switchGameHost(thread.callback);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();

            thread.configManager.
                    switchGameHost(thread.callback);
        }
    }
}
