/*
 * Launches the home screen as the launcher would and checks what a fresh install with no records
 * shows. It then renders the window into a bitmap with native graphics, saves it to
 * target/home.png and reads one pixel row across the cycle bar to count its cells and check their
 * colours. The pixel checks rely on setup() having laid out and sized the views.
 */
package com.alibaba.monthcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does and saves what the home screen shows as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void homeShowsTheDefaultProfileWithNoRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Global);
        // Resolving the launch intent from the package proves that HomeActivity is the launcher
        // entry, not just that it can be started.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertEquals("DEFAULT", ((TextView) home.findViewById(R.id.menu_title)).getText().toString());
        assertEquals("?", ((TextView) home.findViewById(R.id.text_menstrual_day)).getText().toString());
        assertEquals("?", ((TextView) home.findViewById(R.id.text_ovulation_day)).getText().toString());
        View bar = ((LinearLayout) home.findViewById(R.id.bar)).getChildAt(0);
        assertTrue(bar instanceof HomeBarView);

        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the cycle bar: a cell a day, a period day first, a fertile day in the middle
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        int row = at[1] + (int) (bar.getHeight() / 1.5);
        // The bar's leftmost pixel on the sampled row is taken as background. A cell is counted at
        // each step from background to another colour, which assumes gaps of background between
        // cells. Index 14 is the fifteenth cell.
        int background = bitmap.getPixel(at[0], row);
        List<Integer> cells = new ArrayList<Integer>();
        for (int x = at[0] + 1; x < at[0] + bar.getWidth(); x++) {
            if (bitmap.getPixel(x, row) != background && bitmap.getPixel(x - 1, row) == background) {
                cells.add(bitmap.getPixel(x, row));
            }
        }
        assertEquals(28, cells.size());
        assertEquals(home.getResources().getColor(R.color.home_bar_cell_period), (int) cells.get(0));
        assertEquals(home.getResources().getColor(R.color.home_bar_cell_fertility), (int) cells.get(14));
    }
}
