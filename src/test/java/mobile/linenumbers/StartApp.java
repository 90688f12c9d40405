/*
 * Starts MainActivity under Robolectric the way a device launch would, then reports what came up.
 * It draws the whole window into a PNG and prints the scores, ranks, button labels and a 10 by 10
 * grid of raw cell values to standard output.
 */
package mobile.linenumbers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does what the host (Android) does and no more. It starts MainActivity under
 * Robolectric, draws its window to target/screen.png and prints what the screen shows.
 * Not named like a test, so plain `mvn test` skips it; run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Lets posted startup work finish before anything is measured or drawn.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView().getRootView();
        // Sized from the decor view after layout, so the image covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("score " + text(activity, R.id.tv_diem) + ", max score " + text(activity, R.id.tv_diemmax)
                + ", ranks " + text(activity, R.id.tv_dangcap) + " / " + text(activity, R.id.tv_dangcapmax));
        int[] buttons = {R.id.btn_new, R.id.btn_amthanh, R.id.btn_huongdan, R.id.btn_quaylai, R.id.btn_exit};
        StringBuilder line = new StringBuilder("buttons:");
        for (int id : buttons) {
            line.append(" [").append(((Button) activity.findViewById(id)).getText()).append("]");
        }
        System.out.println(line);
        List<Integer> board = GameState.getInstance().getBoard();
        for (int row = 0; row < 10; row++) {
            line = new StringBuilder();
            for (int column = 0; column < 10; column++) {
                // Width 4 keeps columns aligned for values such as -5 and 70, the pending and
                // selected forms of a cell.
                line.append(String.format("%4d", board.get(row * 10 + column)));
            }
            System.out.println(line);
        }
    }

    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
