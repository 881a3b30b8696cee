/*
 * Opens the no-network tutorial screen directly and checks its title bar: an empty title, a
 * visible back button, a hidden search image, and a back tap that finishes the activity.
 */
package com.app.bfb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.activity.NoNetTutorialActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NoNetTutorialTest extends HomeBase {

    @Test
    public void tutorialOpensWithTitleBarAndBackCloses() {
        // open, from HomeBase, gets an explicit intent naming the tutorial activity.
        Activity page = open(new Intent(RuntimeEnvironment.getApplication(), NoNetTutorialActivity.class));
        assertEquals("", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.back_btn).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.seek_img).getVisibility());
        tap(page.findViewById(R.id.back_btn));
        assertTrue(page.isFinishing());
    }
}
