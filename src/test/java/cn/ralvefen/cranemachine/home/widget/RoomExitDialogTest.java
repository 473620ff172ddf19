/*
 * Shows RoomExitDialog on a bare Activity with fixed values and a listener that records each
 * choice in clicks. It then checks the offer text, that either button reports its choice, and
 * which controls a newcomer loses.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.ralvefen.cranemachine.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomExitDialogTest {

    /**
     * Shared by every show() call in a test, so a second dialog's click is appended after the
     * first one's.
     */
    private final List<String> clicks = new ArrayList<>();

    /**
     * Returns the latest dialog, so this relies on showRoomExitDialog showing its dialog at once.
     */
    private Dialog show(boolean newbee) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoomExitDialog.showRoomExitDialog(activity, 3, "小熊", "2026-12-31", newbee, new RoomExitDialog.RoomExitDialogListener() {
            @Override
            public void onClickSure() {
                clicks.add("sure");
            }

            @Override
            public void onClickCancel() {
                clicks.add("cancel");
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheOfferAndReportsTheChoice() {
        Dialog dialog = show(false);
        TextView desc = dialog.findViewById(R.id.text_desc);
        // The text is built from the play count 3, the prize name and the expiry string.
        assertEquals("在此房间再玩3局，系统免费赠送小熊（到期时间：2026-12-31）", desc.getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("[cancel]", clicks.toString());
        assertFalse(dialog.isShowing());

        Dialog again = show(false);
        again.findViewById(R.id.btn_sure).performClick();
        assertEquals("[cancel, sure]", clicks.toString());
    }

    @Test
    public void newbeeCannotDecline() {
        // With newbee true, both cancel controls are GONE and btn_close is only INVISIBLE, so only
        // sure can be chosen and the dialog stays open.
        Dialog dialog = show(true);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.text_cancel).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btn_close).getVisibility());
        assertTrue(dialog.isShowing());
    }
}
