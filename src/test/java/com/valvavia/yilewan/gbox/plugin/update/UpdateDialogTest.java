package com.valvavia.yilewan.gbox.plugin.update;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.TestActivity;
import com.valvavia.yilewan.gbox.plugin.update.modle.UpdateModle;
import com.valvavia.yilewan.gbox.plugin.update.ui.UpdateDialog;
import com.valvavia.yilewan.gbox.plugin.update.ui.UpdateDialogForce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plug-in's update dialogs, shown with the release notes of an api/package/upgrade answer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    private final UpdateModle modle = new Gson().fromJson(
            "{\"upgrade_type\":2,\"description\":\"1. 新增游戏分类\\n2. 修复已知问题\"}", UpdateModle.class);

    @Test
    public void optionalUpdateCanBeLeftOrConfirmed() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        List<AlertDialog> confirmed = new ArrayList<>();
        UpdateDialog update = new UpdateDialog(activity, modle);
        update.setDialogListener(confirmed::add);

        AlertDialog dialog = update.showDialog();
        assertEquals("1. 新增游戏分类\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        dialog.findViewById(R.id.button_right).performClick();
        assertEquals(1, confirmed.size());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_left).performClick();
        assertFalse(dialog.isShowing());

        AlertDialog again = update.showDialog();
        again.findViewById(R.id.close_iv).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void forcedUpdateOnlyConfirms() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        List<AlertDialog> confirmed = new ArrayList<>();
        UpdateDialogForce update = new UpdateDialogForce(activity, modle);
        update.setDialogListener(confirmed::add);

        AlertDialog dialog = update.showDialog();
        assertEquals("1. 新增游戏分类\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        assertNull(dialog.findViewById(R.id.button_left));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.button_right).performClick();
        assertEquals(1, confirmed.size());
        assertTrue(dialog.isShowing());
        update.setProgress(40);
        assertEquals(40, ((android.widget.ProgressBar) dialog.findViewById(R.id.pb_progress)).getProgress());
    }
}
