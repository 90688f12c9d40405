/*
 * Checks GameState's rules under Robolectric, which supplies the application Context that init
 * needs. Each test resets the singleton, writes cells straight into the live board list, and then
 * calls moves, selection, undo and restore as the activity would, asserting on the same list.
 */
package mobile.linenumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on, through GameState as MainActivity calls it. */
@RunWith(RobolectricTestRunner.class)
public class GameStateTest {

    private GameState game;
    private List<Integer> board;

    /** Forgets the GameState singleton, as a new process of the app starts without it. */
    static void newProcess() throws Exception {
        // Sets the private static field to null by reflection; without this, the max score of an
        // earlier test would carry over, since init keeps it. MainActivityTest reuses this.
        Field instance = GameState.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A new process: the max score starts at 0. */
    @Before
    public void emptyGame() throws Exception {
        newProcess();
        game = GameState.getInstance();
        game.init(RuntimeEnvironment.getApplication());
        // The game's own list, so the test sees every change moveNumber makes without fetching it
        // again.
        board = game.getBoard();
    }

    /** Puts each value on its cell: position, value, position, value... */
    private void arrange(int... cells) {
        for (int i = 0; i < cells.length; i += 2) {
            // Pairs are position then value: arrange(0, 3, 1, -4) puts 3 at cell 0 and a pending 4
            // at cell 1; all other cells stay 0 from init.
            board.set(cells[i], cells[i + 1]);
        }
    }

    private void assertRefused(int from, int to, int value) {
        // Copied first, because moveNumber changes the board list in place.
        List<Integer> before = new ArrayList<>(board);
        game.moveNumber(from, to, value, board.get(to));
        assertEquals(before, board);
        assertEquals(0, game.getPendingCount());
    }

    @Test
    public void aNumberMovesAtMostItsValueThroughCellsWithoutNumbers() {
        arrange(0, 2, 1, 5, 10, 5, 99, -3);
        // The 2 at 0 is walled in by the 5s at 1 and 10; cell 1 holds 5, not 3; and 1 to 7 is 6
        // steps for a 5.
        assertRefused(0, 2, 2);
        assertRefused(1, 2, 3);
        assertRefused(1, 7, 5);
        // The pending 4 at cell 1 can be crossed, so the 2 reaches cell 2 in two steps; with no
        // run, the 4 lands and three new pending numbers are drawn.
        arrange(1, -4);
        game.moveNumber(0, 2, 2, 0);
        assertEquals(2, (int) board.get(2));
        // At most 0, because a new pending number may be drawn onto the freed cell 0.
        assertTrue(board.get(0) <= 0);
        assertEquals(4, (int) board.get(1));
        assertEquals(3, game.getPendingCount());
    }

    @Test
    public void aMoveOntoAPendingNumberSendsItToAnEmptyCell() {
        arrange(0, 3, 1, -4);
        game.moveNumber(0, 1, 3, -4);
        assertEquals(3, (int) board.get(1));
        assertTrue(board.contains(4));
    }

    @Test
    public void aRunOfNEqualNumbersEmptiesForNPointsEach() {
        // Moving the 2 from 12 to 11 completes the diagonal 0, 11, 22: three 2s give 6 points.
        // Moving the 3 from 26 to 25 completes column 15, 25, 35 for 9 more, 15 in all.
        arrange(0, 2, 22, 2, 12, 2, 15, 3, 35, 3, 26, 3, 99, -2);
        game.moveNumber(12, 11, 2, 0);
        assertEquals(6, game.getScore());
        assertEquals(0, (int) board.get(0) + board.get(11) + board.get(22));
        // Still pending, because a cleared run skips the landing step.
        assertEquals(-2, (int) board.get(99));
        game.moveNumber(26, 25, 3, 0);
        assertEquals(15, game.getScore());
        assertEquals(6, game.getPreviousScore());
        assertEquals(15, game.getMaxScore());
        assertEquals(0, (int) board.get(15) + board.get(25) + board.get(35));
    }

    @Test
    public void aShortRunStaysAndThePendingNumbersLand() {
        arrange(0, 3, 11, 3, 50, -2, 41, 2, 70, -5);
        game.moveNumber(11, 1, 3, 0);
        assertEquals(3, (int) board.get(0));
        assertEquals(3, (int) board.get(1));
        // The 3s at 0 and 1 are only two, so they stay; the landed 2 at 50 pairs with the 2 at 41
        // on the anti-diagonal for 4 points.
        assertEquals(4, game.getScore());
        assertEquals(5, (int) board.get(70));
        assertEquals(3, game.getPendingCount());
    }

    @Test
    public void undoGoesBackToBeforeTheLastMoveOnly() {
        arrange(0, 2, 1, 2, 22, -3);
        List<Integer> start = new ArrayList<>(board);
        game.undo();
        assertEquals(start, board);
        game.selectCell(1, 2);
        // The 2 is selected first, so the move takes the 30 form; it lands below the 2 at 0 and
        // the column pair clears for 4 points.
        game.moveNumber(1, 10, 2, 0);
        assertEquals(4, game.getScore());
        game.undo();
        assertEquals(start, board);
        assertEquals(0, game.getScore());
    }

    @Test
    public void aRestoreTakesScoresAndCellsFromTheStoredValues() {
        // Layout as restoreGame stores it: index 2 is the max score, 3 the score, and 4 + i holds
        // cell i.
        int[] stored = new int[104];
        stored[2] = 200000;
        stored[3] = 120;
        stored[4 + 7] = 6;
        stored[4 + 8] = -2;
        for (int value : stored) {
            game.addValue(value);
        }
        game.prepareBoard();
        assertEquals(120, game.getScore());
        assertEquals(200000, game.getMaxScore());
        assertEquals(6, (int) board.get(7));
        // Only the two stored cells: the board held numbers, so prepareBoard did not seed it.
        assertEquals(2, game.getFilledCount());
        stored[2] = 5;
        for (int value : stored) {
            game.addValue(value);
        }
        game.prepareBoard();
        assertEquals(200000, game.getMaxScore());
    }

    @Test
    public void selectingMarksOneCellAndANonNumberClearsIt() {
        arrange(0, 4, 5, 6);
        // Selecting cell 5 afterwards unselects cell 0.
        game.selectCell(0, 4);
        game.selectCell(5, 6);
        assertEquals(4, (int) board.get(0));
        assertEquals(60, (int) board.get(5));
        game.selectCell(9, 0);
        assertEquals(6, (int) board.get(5));
    }
}
