import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.io.index.ui.MainActivity;
import com.io.splash.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.AppHost;

/**
 * The program's start: `mvn -q test -Dtest=StartApp`. Starts the backend stand-in, boots the app under Robolectric,
 * launches its launcher activity and lets the app go on by itself; prints the texts of the screen it reaches and
 * saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void start() throws Exception {
        AppHost.grantPermissions();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity reached = AppHost.follow(splash, MainActivity.class, 90_000);
        AppHost.run(3_000);
        View decor = reached.getWindow().getDecorView();
        System.out.println("Screen reached: " + reached.getClass().getName());
        for (String text : AppHost.visibleTexts(decor)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File picture = new File("target/start/screen.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + picture.getAbsolutePath());
    }
}
