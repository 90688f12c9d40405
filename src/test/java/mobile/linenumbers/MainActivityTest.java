/*
 * Drives MainActivity end to end under Robolectric. Each test resets the GameState singleton,
 * builds a visible activity, writes cells into the shared board list, taps grid cells and presses
 * buttons. It then checks the board, the text views, the text handed to the last speech engine and
 * the records in DatabaseHelper. Calling start again inside a test models a restart: the singleton
 * is rebuilt, while the stored records stay for the new activity to read.
 */
package mobile.linenumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** One test a job of shared/jobs.md, through MainActivity as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private List<Integer> board;

    /** Starts the app in a new process, as the host does: nothing but the store is kept. */
    @Before
    public void start() throws Exception {
        GameStateTest.newProcess();
        // setup() runs create, start and resume; visible() attaches the window, so views are laid
        // out and can be clicked and drawn.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        board = GameState.getInstance().getBoard();
    }

    /** Empties the board, then puts each value on its cell: position, value, position, value... */
    private void arrange(int... cells) {
        // Fills in place, keeping 100 cells, and wipes the numbers the start seeded.
        Collections.fill(board, 0);
        for (int i = 0; i < cells.length; i += 2) {
            board.set(cells[i], cells[i + 1]);
        }
    }

    private void tap(int... positions) {
        GridView grid = activity.findViewById(R.id.gdv_Gameplay);
        for (int position : positions) {
            // Tapping one cell selects it and tapping a second moves there; the position doubles
            // as the item id.
            grid.performItemClick(null, position, position);
        }
        // Runs work posted to the main thread, so speech and views are updated before the asserts.
        ShadowLooper.idleMainLooper();
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the last speech engine said once it reports itself ready, as the host's engine does. */
    private String spoken() {
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow does not call the init listener by itself, so it is called here with SUCCESS;
        // getLastSpokenText then gives the text last passed to speak.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return speech.getLastSpokenText();
    }

    private List<String> stored() {
        List<String> data = new ArrayList<>();
        // One text per record, in store order: sound flag, undo label, max score, score, then
        // cells 0 to 99.
        for (Record record : new DatabaseHelper(activity).getAllRecords()) {
            data.add(record.getData());
        }
        return data;
    }

    private int count(boolean pending) {
        int count = 0;
        for (int cell : board) {
            // pending counts negative cells, otherwise positive ones; selected cells count as
            // numbers, empty ones as neither.
            if (pending ? cell < 0 : cell > 0) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void startShowsANewGame() {
        assertEquals(100, ((GridView) activity.findViewById(R.id.gdv_Gameplay)).getAdapter().getCount());
        // The 5 numbers and 3 pending numbers that prepareBoard puts on the empty board.
        assertEquals(5, count(false));
        assertEquals(3, count(true));
        assertEquals("0", text(R.id.tv_diem));
        assertEquals("Normal", text(R.id.tv_dangcap));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_4).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_5).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_7).getVisibility());
        assertEquals("Welcome to the game Line numbers", spoken());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_contact).getVisibility());
        assertNotNull(activity.findViewById(R.id.av_bannerppct));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingANumberSelectsIt() {
        arrange(0, 3);
        tap(0);
        assertEquals(30, (int) board.get(0));
        assertEquals("number 3", spoken());
        // Native graphics mode gives real pixels, so the cell's background must equal getColor's
        // selected colour.
        View cell = ((GridView) activity.findViewById(R.id.gdv_Gameplay)).getChildAt(0);
        Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(drawn));
        assertEquals(ContextCompat.getColor(activity, R.color.cell_selected), drawn.getPixel(1, 1));
    }

    @Test
    public void tappingAnEmptyOrPendingCellOnlySpeaks() {
        arrange(5, -4);
        TextToSpeech welcome = ShadowTextToSpeech.getLastTextToSpeechInstance();
        tap(0);
        // Each new speech shuts the earlier engine.
        assertTrue(shadowOf(welcome).isShutdown());
        assertEquals("no number", spoken());
        tap(5);
        assertEquals("This number will appear in the next step", spoken());
        assertEquals(-4, (int) board.get(5));
        // Tapping these changes no cell: the board still holds only the pending 4.
        assertEquals(1, GameState.getInstance().getFilledCount());
    }

    @Test
    public void movingANumberLandsThePendingOnesAndSaves() {
        arrange(0, 3, 99, -2);
        tap(0, 2);
        // The 3 moved two steps; cell 0 is at most 0 because a new pending number may land there.
        assertTrue(board.get(0) <= 0);
        assertEquals(3, (int) board.get(2));
        assertEquals(2, (int) board.get(99));
        assertEquals(3, count(true));
        assertEquals("move successfully", spoken());
        List<String> stored = stored();
        // One save writes all 104 values; the moved 3 appears at 4 + 2.
        assertEquals(104, stored.size());
        assertEquals("3", stored.get(4 + 2));
    }

    @Test
    public void aMoveTooFarIsRefusedAndNotSaved() {
        arrange(0, 3, 99, -2);
        // Cell 44 is 4 down and 4 across, 8 steps, more than a 3 may move.
        tap(0, 44);
        assertEquals(3, (int) board.get(0));
        assertEquals(0, (int) board.get(44));
        assertEquals(-2, (int) board.get(99));
        assertEquals("can not move. Number 3 can only move within 3 cells", spoken());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aLineClearsScoresAndIsPraised() {
        arrange(0, 3, 1, 3, 12, 3, 99, -2);
        tap(12, 2);
        // The 3 from 12 completes row 0, 1, 2: three 3s give 9 points, and the pending -2 stays.
        assertEquals(0, (int) board.get(0) + board.get(1) + board.get(2));
        assertEquals(-2, (int) board.get(99));
        assertEquals("9", text(R.id.tv_diem));
        assertEquals("9", text(R.id.tv_diemmax));
        assertEquals("+9", text(R.id.tv_diemchay));
        assertEquals("Good", spoken());
        assertEquals("Normal", text(R.id.tv_dangcap));
        // After 3 seconds of looper time the +9 gain is hidden again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_diemchay).getVisibility());
    }

    @Test
    public void undoRestoresTheBoardBeforeTheLastMove() {
        arrange(0, 3, 1, 3, 12, 3, 99, -2);
        List<Integer> before = new ArrayList<>(board);
        // Before any move there is no snapshot, so undo leaves the board as it is.
        press(R.id.btn_quaylai);
        assertEquals(before, board);
        tap(12, 2);
        press(R.id.btn_quaylai);
        assertEquals(before, board);
        assertEquals("0", text(R.id.tv_diem));
        // Undo also saves: the stored cell 12 holds the 3 again.
        assertEquals("3", stored().get(4 + 12));
    }

    @Test
    public void newGameKeepsOnlyTheMaxScore() {
        arrange(0, 3, 1, 3, 12, 3, 99, -2);
        tap(12, 2);
        String maxScore = text(R.id.tv_diemmax);
        press(R.id.btn_new);
        assertEquals("0", text(R.id.tv_diem));
        assertEquals("Normal", text(R.id.tv_dangcap));
        assertEquals(maxScore, text(R.id.tv_diemmax));
        assertEquals(5, count(false));
        assertEquals(3, count(true));
    }

    @Test
    public void soundOffSilencesTheGameAndIsKept() throws Exception {
        press(R.id.btn_amthanh);
        assertEquals("Sound off", text(R.id.btn_amthanh));
        TextToSpeech welcome = ShadowTextToSpeech.getLastTextToSpeechInstance();
        arrange(0, 3);
        tap(0);
        // While sound is off, a tap creates no new speech engine.
        assertSame(welcome, ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertFalse(activity.findViewById(R.id.btn_new).isSoundEffectsEnabled());
        // A restart reads the sound flag back from the store.
        start();
        assertEquals("Sound off", text(R.id.btn_amthanh));
    }

    @Test
    public void helpShowsTheElevenPicturesAndBlocksNewGame() {
        press(R.id.btn_huongdan);
        ListView help = activity.findViewById(R.id.lv_contact);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_game).getVisibility());
        assertEquals(11, help.getAdapter().getCount());
        assertEquals("back", text(R.id.btn_huongdan));
        List<Integer> before = new ArrayList<>(board);
        // While help is shown, new game leaves the board alone.
        press(R.id.btn_new);
        assertEquals(before, board);
        press(R.id.btn_huongdan);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_game).getVisibility());
        assertEquals(View.GONE, help.getVisibility());
    }

    @Test
    public void exitAsksFirstAndYesCloses() {
        press(R.id.btn_exit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        press(R.id.btn_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // Destroying the activity shuts its speech engine down.
        controller.destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void aRestartBringsBackTheSavedGame() throws Exception {
        arrange(0, 3, 1, 3, 12, 3, 99, -2);
        tap(12, 2);
        List<Integer> saved = new ArrayList<>(board);
        start();
        assertEquals(saved, board);
        assertEquals("9", text(R.id.tv_diem));
        assertEquals("9", text(R.id.tv_diemmax));
        assertEquals("Normal", text(R.id.tv_dangcap));
    }

    @Test
    public void aRestoredHighScoreSetsRanksAndLevelLabels() throws Exception {
        DatabaseHelper store = new DatabaseHelper(activity);
        // A hand-made save: sound flag 1, undo label 0, max and score 2500, then 100 cells with a
        // 5 at cell 0.
        for (String data : new String[] {"1", "0", "2500", "2500"}) {
            store.addRecord(new Record(data));
        }
        for (int i = 0; i < 100; i++) {
            store.addRecord(new Record(i == 0 ? "5" : "0"));
        }
        start();
        assertEquals("Excellent", text(R.id.tv_dangcap));
        assertEquals("Excellent", text(R.id.tv_dangcapmax));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_5).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_6).getVisibility());
        assertEquals(5, (int) board.get(0));
    }

    @Test
    public void fillingTheLastCellEndsTheGame() {
        for (int i = 0; i < 100; i++) {
            // (3 * row + column) mod 6, plus 2, gives neighbours that differ by 1 along a row, 3
            // down a column, 4 on the diagonal and 2 on the anti-diagonal, so no two equal numbers
            // touch.
            board.set(i, 2 + (i / 10 * 3 + i % 10) % 6);
        }
        board.set(1, 0);
        // The 2 at 0 moves one step to cell 1 and makes no run; the one new pending number goes to
        // the freed cell 0, which fills the board.
        tap(0, 1);
        assertEquals(100, GameState.getInstance().getFilledCount());
        assertEquals("Game Over", spoken());
        List<Integer> over = new ArrayList<>(board);
        press(R.id.btn_quaylai);
        // After game over, undo leaves the board as it is.
        assertEquals(over, board);
    }
}
