/*
 * Requests Android runtime permissions as RxJava streams. requestPermissions answers
 * already-granted permissions at once. For the rest, it registers a PublishSubject per name in the
 * shared subjects map and launches PermissionActivity. onRequestPermissionsResult must then be fed
 * the outcome, which pushes a PermissionResult into each waiting subject. The caller gets all
 * results as one list, which mapPermissionStatus can reduce to a status code. getInstance keeps
 * one shared instance built from the application context.
 */
package app.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.io.permissions.PermissionActivity;

import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subjects.PublishSubject;

public class PermissionChecker {
    public static PermissionChecker instance;

    public Context context;

    /**
     * Pending requests keyed by permission name; an entry lives from the launch of the activity
     * until onRequestPermissionsResult delivers that name.
     */
    public Map<String, PublishSubject<PermissionResult>> subjects = new HashMap<>();

    public static PermissionChecker getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionChecker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Only the first result decides the code: 1 when granted, 2 when a rationale may still be
     * shown, 3 when denied without one; an empty list yields 2. A first entry (granted=false,
     * showRationale=true) maps to 2.
     */
    public Observable.Transformer<List<PermissionResult>, Integer> mapPermissionStatus() {
        return chooseAppTransformer -> chooseAppTransformer.flatMap(new Func1<List<PermissionResult>, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(List<PermissionResult> permissionResults) {
                if (permissionResults.size() > 0) {
                    PermissionResult permissionResult = permissionResults.get(0);
                    if (permissionResult.granted) {
                        return Observable.just(1);
                    } else if (permissionResult.showRationale) {
                        return Observable.just(2);
                    } else {//权限被拒绝，不在提示。
                        return Observable.just(3);
                    }
                } else {
                    return Observable.just(2);
                }
            }
        });
    }

    public PermissionChecker(Context context) {
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isPermissionGranted(String permissionName) {
        // Below API 23 permissions are granted at install time, so every permission counts as
        // granted.
        if (!isRuntimePermissionSupported()) return true;
        return context.checkSelfPermission(permissionName)
                == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, boolean[] shouldShows) {
        for (int i = 0, size = permissions.length; i < size; i++) {
            // Names without a pending subject are skipped. The three arrays are read by the same
            // index, so they must be parallel.
            PublishSubject<PermissionResult> subject = subjects.get(permissions[i]);
            if (subject == null) continue;
            // Removing before emitting lets a later request for the same name create a fresh
            // subject instead of reusing a completed one.
            subjects.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new PermissionResult(permissions[i], granted, shouldShows[i]));
            subject.onCompleted();
        }
    }

    /**
     * 动态权限申请
     * 使用PermissionActivity容器来处理申请权限
     *
     * @param fullScreen      全屏请求权限
     * @param permissionNames 权限列表
     */
    public Observable<List<PermissionResult>> requestPermissions(boolean fullScreen, String... permissionNames) {
        // Buffering by length needs at least one name, so an empty call fails at once.
        if (permissionNames == null || permissionNames.length == 0) {
            throw new IllegalArgumentException("RXPermissionManager.request 至少需要一个参数");
        }
        subjects.clear();
        // The per-name work runs when the returned Observable is subscribed, not when this method
        // is called.
        return Observable.just(true).flatMap(new Func1<Boolean, Observable<PermissionResult>>() {
            @Override
            public Observable<PermissionResult> call(Boolean aBoolean) {
                List<Observable<PermissionResult>> list = new ArrayList<Observable<PermissionResult>>(permissionNames.length);
                List<String> unrequestedPermissions = new ArrayList<String>();
                for (final String name : permissionNames) {
                    if (isPermissionGranted(name)) {
                        list.add(Observable.just(new PermissionResult(name, true, true)));
                    } else {
                        // A name repeated in one call reuses its subject and is asked only once;
                        // both list slots receive the single result, so the count still reaches
                        // permissionNames.length.
                        PublishSubject<PermissionResult> subject = subjects.get(name);
                        if (subject == null) {
                            unrequestedPermissions.add(name);
                            subject = PublishSubject.create();
                            subjects.put(name, subject);
                        }
                        list.add(subject);
                    }
                }
                if (!unrequestedPermissions.isEmpty()) {
                    startPermissionActivity(fullScreen, unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]));
                }
                // buffer(permissionNames.length) waits for one result per requested name and emits
                // them as a single list, in arrival order rather than argument order.
                return Observable.merge(Observable.from(list));
            }
        }).buffer(permissionNames.length);

    }

    /**
     * 全屏的权限申请
     */
    public Observable<List<PermissionResult>> requestPermissionsFullScreen(String... permissionNames) {
        return requestPermissions(true, permissionNames);
    }

    public final void startPermissionActivity(boolean fullScreen, String[] unrequestedPermissions) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("permissions", unrequestedPermissions);
        intent.putExtra("isFullScreen", fullScreen);
        // getInstance stores the application context, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True for a null or empty array; otherwise false at the first permission not granted.
     */
    public boolean hasPermissions(Context context, PermissionRequest[] requests) {
        if (requests != null) {
            for (PermissionRequest request : requests) {
                if (!isPermissionGranted(request.getPermission())) {
                    return false;
                }
            }
        }
        return true;
    }
}
