/*
 * Keeps one game for the whole process: the board list, the current, previous and max scores, and
 * a one-move undo snapshot, all reached through getInstance. init must run first, because it sizes
 * the board to 100 cells and stores the Context that getColor reads. A saved game arrives as 104
 * values through addValue and is applied by prepareBoard, which also seeds a board that holds
 * nothing. A move is checked by a bounded breadth-first search and scored by collecting equal runs
 * in four directions; when nothing clears, the move ends by landing the pending numbers and
 * drawing three new ones.
 */
package mobile.linenumbers;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The game's rules. The board has 100 cells, position = row * 10 + column. A cell holds 0 (empty),
 * a number n from 2 to 7, -n (a pending number n that lands in the next step) or n * 10 (number n,
 * selected). getBoard and getNumbers return the same list, which is always changed in place.
 */
public class GameState {

    private static final int SIZE = 10;
    private static final int CELLS = SIZE * SIZE;
    /** What restoreGame passes: sound flag, undo label, max score, score, then the 100 cells. */
    private static final int STORED_VALUES = 4 + CELLS;
    /** Row, column, diagonal and anti-diagonal, each walked both ways from a cell. */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};
    /**
     * Indexed by number minus 2, so numbers 2 to 7 map to these six colours in order.
     */
    private static final int[] NUMBER_COLORS = {R.color.number2, R.color.number3, R.color.number4,
            R.color.number5, R.color.number6, R.color.number7};

    /**
     * Built lazily by getInstance; the tests reset it to null by reflection so that a fresh game,
     * with max score 0, gets built.
     */
    private static GameState instance;

    /**
     * Cleared and refilled in place, never replaced, so lists that callers got from getBoard or
     * getNumbers keep showing the live game.
     */
    private final ArrayList<Integer> board = new ArrayList<>();
    /**
     * Collects addValue calls until prepareBoard reads them and always empties it.
     */
    private final List<Integer> queuedValues = new ArrayList<>();
    private Context context;
    /**
     * Null until the first accepted move after init, so undo does nothing before then; later moves
     * overwrite it, so only one move can be undone.
     */
    private List<Integer> undoBoard;
    private int undoScore;
    private int score;
    /**
     * Score before the last accepted move; the test reads 6 here after a second move raises the
     * score from 6 to 15.
     */
    private int previousScore;
    private int maxScore;
    /**
     * Number of negative cells counted at the end of moveNumber; a refused move leaves it at 0.
     */
    private int pendingCount;
    /**
     * With the default 3, placeRandomNumbers draws 2, 3 or 4.
     */
    private int level = 3;

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    /**
     * Starts an empty game; the max score stays.
     */
    public void init(Context context) {
        this.context = context;
        board.clear();
        // Fills with 100 zeros so that board.set works at every position.
        board.addAll(Collections.nCopies(CELLS, 0));
        score = 0;
        previousScore = 0;
        pendingCount = 0;
        queuedValues.clear();
        undoBoard = null;
    }

    public ArrayList<Integer> getBoard() {
        return board;
    }

    public ArrayList<Integer> getNumbers() {
        return board;
    }

    public void addValue(int value) {
        queuedValues.add(value);
    }

    /**
     * Takes the game from the 104 queued values when they are all there, then puts 5 numbers and 3
     * pending numbers on a board that holds none.
     */
    public void prepareBoard() {
        // Only a queue of exactly 104 values is applied; any other size is dropped at the clear
        // below. Values 0 and 1 are not read here.
        if (queuedValues.size() == STORED_VALUES) {
            // A stored max can only raise the current one: 200000 and then a stored 5 still gives
            // 200000.
            maxScore = Math.max(maxScore, queuedValues.get(2));
            score = queuedValues.get(3);
            for (int i = 0; i < CELLS; i++) {
                board.set(i, queuedValues.get(4 + i));
            }
        }
        queuedValues.clear();
        // Seeds only a board with no non-zero cell, so a restored game holding even one number or
        // pending number is kept as it is.
        if (getFilledCount() == 0) {
            placeRandomNumbers(5, 1);
            placeRandomNumbers(3, -1);
        }
    }

    /**
     * New numbers are drawn from 2 to level + 1.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void selectCell(int position, int value) {
        // Turns every selected cell back into its number (30 becomes 3) first, so at most one cell
        // is ever selected.
        for (int i = 0; i < CELLS; i++) {
            if (board.get(i) >= 10) {
                board.set(i, board.get(i) / 10);
            }
        }
        // A value of 0, or one that does not match the cell, leaves everything unselected; this is
        // how tapping an empty cell clears a selection.
        if (value > 0 && board.get(position) == value) {
            board.set(position, value * 10);
        }
    }

    /**
     * Moves number value from one cell to another within value steps through cells holding no
     * number. A refused move leaves the board as it is and the pending count at 0.
     */
    public void moveNumber(int from, int to, int value, int target) {
        // Reset before the checks, so a refused move reports 0 pending numbers.
        pendingCount = 0;
        int moving = board.get(from);
        // The moving cell may hold the number plain or selected; the target must hold 0 or a
        // pending number, and the path must fit within value steps.
        if ((moving != value && moving != value * 10) || board.get(to) > 0
                || !isReachable(from, to, value)) {
            return;
        }
        // Drops the selection before the snapshot, so undo brings back an unselected board.
        board.set(from, value);
        undoBoard = new ArrayList<>(board);
        undoScore = score;
        previousScore = score;
        int replaced = board.get(to);
        board.set(to, value);
        board.set(from, 0);
        // The pending number pushed off the target goes to a random empty cell. This runs after
        // from was set to 0, so at least one empty cell exists and randomEmptyCell cannot return
        // -1 here.
        if (replaced < 0) {
            int cell = randomEmptyCell();
            board.set(cell, replaced);
        }
        // Only runs through the moved cell count here. If any clear, the pending numbers stay
        // pending and no new ones are drawn.
        if (clearRuns(Collections.singletonList(to)) == 0) {
            List<Integer> landed = new ArrayList<>();
            for (int i = 0; i < CELLS; i++) {
                // Example: 3s at 0 and 1 (too short a run) with pending -2 at 50 and 2 at 41: the
                // -2 lands, forms the anti-diagonal pair 41 and 50, and clears for 4 points.
                if (board.get(i) < 0) {
                    board.set(i, -board.get(i));
                    landed.add(i);
                }
            }
            clearRuns(landed);
            placeRandomNumbers(3, -1);
        }
        // Updated after all scoring of the move, so a single move can raise the max.
        maxScore = Math.max(maxScore, score);
        for (int cell : board) {
            if (cell < 0) {
                pendingCount++;
            }
        }
    }

    public void undo() {
        if (undoBoard == null) {
            return;
        }
        for (int i = 0; i < CELLS; i++) {
            board.set(i, undoBoard.get(i));
        }
        score = undoScore;
    }

    public int getScore() {
        return score;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public int getPreviousScore() {
        return previousScore;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    /**
     * Counts selected and pending cells as filled; 100 means the board has no empty cell left.
     */
    public int getFilledCount() {
        int filled = 0;
        for (int cell : board) {
            if (cell != 0) {
                filled++;
            }
        }
        return filled;
    }

    /**
     * The background of a cell: its number's colour, the selected colour, or the empty colour for
     * an empty or pending cell.
     */
    public int getColor(int num) {
        int colorId = R.color.cell_empty;
        // Checked before the number branch, because a selected value such as 30 is also positive.
        if (num >= 10) {
            colorId = R.color.cell_selected;
        } else if (num > 0) {
            colorId = NUMBER_COLORS[num - 2];
        }
        return ContextCompat.getColor(context, colorId);
    }

    /** Breadth-first search over up, down, left and right, through cells that hold no number. */
    private boolean isReachable(int from, int to, int steps) {
        // -1 marks a cell not yet visited; other values are path lengths from from.
        int[] distance = new int[CELLS];
        Arrays.fill(distance, -1);
        distance[from] = 0;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(from);
        while (!queue.isEmpty()) {
            int cell = queue.poll();
            if (cell == to) {
                return true;
            }
            // A cell reached in exactly steps moves is not expanded, so no path is longer than
            // steps. Moving 1 to 7 with 5 steps is refused, because 7 lies 6 cells along the row.
            if (distance[cell] == steps) {
                continue;
            }
            int row = cell / SIZE;
            int column = cell % SIZE;
            // The row and column checks keep a step from wrapping onto the next row; -1 marks a
            // missing neighbour.
            int[] neighbours = {row > 0 ? cell - SIZE : -1, row < SIZE - 1 ? cell + SIZE : -1,
                    column > 0 ? cell - 1 : -1, column < SIZE - 1 ? cell + 1 : -1};
            for (int next : neighbours) {
                // Empty and pending cells can be crossed. The target is only reached if it holds 0
                // or less.
                if (next >= 0 && distance[next] < 0 && board.get(next) <= 0) {
                    distance[next] = distance[cell] + 1;
                    queue.add(next);
                }
            }
        }
        return false;
    }

    /**
     * Empties every run of at least n cells holding n through the given cells, n being the number
     * on each, and adds n points per emptied cell. Returns how many cells were emptied.
     */
    private int clearRuns(List<Integer> cells) {
        Set<Integer> emptied = new HashSet<>();
        for (int cell : cells) {
            // Runs are gathered against the board as it stands; nothing is emptied until all the
            // given cells are checked.
            int number = board.get(cell);
            for (int[] direction : DIRECTIONS) {
                List<Integer> run = new ArrayList<>();
                run.add(cell);
                collectRun(run, cell, direction[0], direction[1], number);
                collectRun(run, cell, -direction[0], -direction[1], number);
                // A run must hold at least as many cells as its number: two 2s clear, but a 7
                // needs seven in a line.
                if (run.size() >= number) {
                    emptied.addAll(run);
                }
            }
        }
        // Emptied is a set, so a cell shared by crossing runs scores once. Each cell adds its own
        // number, so three 3s give 9.
        for (int cell : emptied) {
            score += board.get(cell);
            board.set(cell, 0);
        }
        return emptied.size();
    }

    private void collectRun(List<Integer> run, int cell, int rowStep, int columnStep, int number) {
        int row = cell / SIZE + rowStep;
        int column = cell % SIZE + columnStep;
        // The bounds are checked on row and column, not on position, so a diagonal walk stops at
        // the edge instead of wrapping into the next row.
        while (row >= 0 && row < SIZE && column >= 0 && column < SIZE
                && board.get(row * SIZE + column) == number) {
            run.add(row * SIZE + column);
            row += rowStep;
            column += columnStep;
        }
    }

    /** Puts count numbers (sign 1) or pending numbers (sign -1) on random empty cells. */
    private void placeRandomNumbers(int count, int sign) {
        for (int i = 0; i < count; i++) {
            int cell = randomEmptyCell();
            if (cell < 0) {
                return;
            }
            // Math.random() * level floors to 0 to level - 1, so level 3 gives 2, 3 or 4, with the
            // sign applied.
            board.set(cell, sign * (2 + (int) (Math.random() * level)));
        }
    }

    private int randomEmptyCell() {
        List<Integer> empty = new ArrayList<>();
        for (int i = 0; i < CELLS; i++) {
            if (board.get(i) == 0) {
                empty.add(i);
            }
        }
        // Returns -1 on a full board; placeRandomNumbers then stops early, so a nearly full board
        // gets fewer than count new numbers.
        return empty.isEmpty() ? -1 : empty.get((int) (Math.random() * empty.size()));
    }
}
