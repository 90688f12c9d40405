/*
 * Runs the main screen of a number-moving board game whose board lives in the GameState singleton
 * and is shown in a grid through NumberAdapter. Two taps make a move: the first tap selects a
 * positive number, and the next tap on a cell holding zero or less tries to move that number
 * there. After each move the screen updates the score, rating and level, and speaks feedback
 * through TextToSpeech when sound is on. The sound flag, score texts and 100 board cells are saved
 * as 104 DatabaseHelper records and read back at start. In onCreate the views must be found before
 * setupGame, and setupGame must run before restoreGame.
 */
package mobile.linenumbers;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    private GridView boardGrid;
    /**
     * Floating "+N" label for the points a move earned; it is animated and then hidden three
     * seconds later.
     */
    private TextView plusText ;
    private TextView backLabel;
    private TextView scoreText;
    private TextView maxScoreText;
    private TextView rankText;
    private TextView maxRankText;
    private TextView levelLabel2 ;
    private TextView levelLabel3 ;
    private TextView levelLabel4 ;
    private TextView levelLabel5;
    private TextView levelLabel6 ;
    private TextView levelLabel7 ;
    private Button newButton;
    private Button soundButton;
    private Button helpButton;
    private Button undoButton;
    private Button exitButton;
    private RelativeLayout gameLayout;
    /**
     * Rows read from the store; restoreGame reads positions 0 to 3 as sound flag, back-label text,
     * max score and score.
     */
    private List<Record> records;
    private DatabaseHelper store;
    private NumberAdapter boardAdapter;
    private ArrayList<Integer> numbers;
    private ListView helpList;
    private AdView adView;
    private AdRequest adRequest;
    /**
     * Current speech engine; every speak method shuts down the old engine and stores a new one
     * here.
     */
    TextToSpeech tts;
    /**
     * Value of the cell tapped before the latest one, reduced to one digit the same way as
     * currentValue.
     */
    int prevValue = 0;
    int moveCount = 0;
    /**
     * Value of the latest tapped cell; values of 10 or more are divided by 10, so 50 becomes 5.
     */
    int currentValue = 0;
    /**
     * 1 enables speech and click sounds, and any other value disables them; it is saved as the
     * first record.
     */
    int soundOn = 1;
    /**
     * 1 while the help list replaces the game layout; the New and Undo buttons do nothing then.
     */
    int helpShown = 0;
    /**
     * Grid indices of the previous and the latest tap; together they give the source and target of
     * a move.
     */
    int prevPosition = 0;
    int position = 0;
    /**
     * Score before and after the last move, taken from GameState; their difference is the "+N"
     * shown.
     */
    int prevScore = 0;
    int score = 0;
    /**
     * Read from GameState after a move; zero sends the handler down the cannot-move path instead
     * of scoring.
     */
    int pendingCount = 0;
    /**
     * Difficulty from 3 to 6, set by updateLevel from score thresholds and passed to
     * GameState.setLevel.
     */
    int level = 3;
    /**
     * Images for the help list, appended by loadImages in display order.
     */
    private List<ImageItem> drawables = new ArrayList<>();

    /**
     * Loads every stored record and, if any exist, applies them to the buttons, texts and
     * GameState. The welcome line is spoken in both branches and does not depend on soundOn. Each
     * record's data goes through Integer.valueOf, so non-numeric text throws
     * NumberFormatException, and fewer than 104 records throw IndexOutOfBoundsException.
     */
    private void restoreGame() {
        records.clear();
        records.addAll(store.getAllRecords());
        // An empty store is the first launch, so there are no settings or board to apply.
        if (records.size() == 0) {
            speakWelcome();
        }
        else {
            speakWelcome();
            Record soundRecord = records.get(0);
            Record backRecord = records.get(1);
            Record maxScoreRecord = records.get(2);
            Record scoreRecord = records.get(3);
            // A stored "1" turns sound on; any other number leaves it off and the button reads
            // "Sound off".
            soundOn = Integer.valueOf(soundRecord.getData());
            if (soundOn == 1) {
                soundButton.setText("Sound on");
            }
            else {
                soundButton.setText("Sound off");
            }
            backLabel.setText(backRecord.getData());
            maxScoreText.setText(maxScoreRecord.getData());
            scoreText.setText(scoreRecord.getData());

            // Ratings come from the stored texts; for example, max 2500 and score 400 give
            // "Excellent" and "Good".
            showRatings(Integer.valueOf(maxScoreRecord.getData()), Integer.valueOf(scoreRecord.getData()));
            // Passes the first 104 records' values to GameState.addValue in stored order.
            for (int i = 0; i < 104; i++) {
                Record dataRecord = records.get(i);
                GameState.getInstance().addValue(Integer.valueOf(dataRecord.getData()));
            }
            // Tells the grid to redraw after addValue has changed the board data.
            boardAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Rewrites the whole store: the sound flag, back label, max score, score, then board cells 0
     * to 99. It reads the text views rather than GameState, so callers must update scoreText and
     * maxScoreText before calling it.
     */
    private void saveBoard() {

        // Clearing first keeps the store at exactly 104 rows instead of adding a second copy after
        // the first.
        store.clearAll();

        // records 1 to 4 hold the settings and scores, the rest the board cells
        for (int i = 1; i < 105; i++) {
            String marker = "";
            if (i == 1) {
                // Appending the int to an empty string gives "1" or "0".
                marker = marker + soundOn;
            } else if (i == 2){
                marker = backLabel.getText().toString();
            } else if (i == 3) {
                marker = maxScoreText.getText().toString();
            } else  if (i == 4){
                marker = scoreText.getText().toString();
            }
            else {
                numbers = GameState.getInstance().getBoard();
                // i runs from 5 to 104 here, so board indices 0 to 99 are saved.
                int element = numbers.get(i - 5);
                // Cells of 10 or more are saved as their tens digit: 57 becomes "5". Smaller and
                // negative values are saved unchanged.
                if (element >= 10) {
                    element = element / 10;
                    marker = String.valueOf(element);
                }
                else {
                    marker = String.valueOf(element);
                }
            }
            Record dataRecord = createRecord(marker);
            store.addRecord(dataRecord);
            // Re-sets the grid adapter after each record is written.
            this.bindBoardAdapter();
        }

    }
    /**
     * Looks up every view by id; it must run before any method that reads or writes these fields.
     */
    private void initViews() {
        boardGrid = findViewById(R.id.gdv_Gameplay);
        plusText = findViewById(R.id.tv_diemchay);
        backLabel = findViewById(R.id.tv_quaylai);
        scoreText = findViewById(R.id.tv_diem);
        maxScoreText = findViewById(R.id.tv_diemmax);
        rankText = findViewById(R.id.tv_dangcap);
        maxRankText = findViewById(R.id.tv_dangcapmax);
        newButton = findViewById(R.id.btn_new);
        soundButton = findViewById(R.id.btn_amthanh);
        helpButton = findViewById(R.id.btn_huongdan);
        undoButton = findViewById(R.id.btn_quaylai);
        exitButton = findViewById(R.id.btn_exit);
        gameLayout = findViewById(R.id.rl_game);
        levelLabel2 = findViewById(R.id.tv_2);
        levelLabel3 = findViewById(R.id.tv_3);
        levelLabel4 = findViewById(R.id.tv_4);
        levelLabel5 = findViewById(R.id.tv_5);
        levelLabel6 = findViewById(R.id.tv_6);
        levelLabel7 = findViewById(R.id.tv_7);
    }

    /**
     * Initializes GameState with this activity and wraps its board in a new adapter. The grid
     * keeps showing the old adapter until bindBoardAdapter runs.
     */
    private void setupGame() {
        GameState.getInstance().init(this);
        boardAdapter = new NumberAdapter(this, 0, GameState.getInstance().getBoard());
        // Shows GameState's score; restoreGame and onCreate may overwrite it later.
        scoreText.setText("" + GameState.getInstance().getScore());
    }

    /**
     * Attaches boardAdapter to the grid, so the grid picks up the adapter most recently created by
     * setupGame.
     */
    private void bindBoardAdapter() {
        boardGrid.setAdapter(boardAdapter);
    }

    /**
     * Asks for confirmation before leaving. YES finishes the activity, NO dismisses the dialog,
     * and since it is cancelable, back or an outside tap also closes it.
     */
    private void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Good Luck");
        dialog.setMessage("You want to exit the game?");
        dialog.setCancelable(true);
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });

        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

            AlertDialog alertDialog = dialog.create();
            alertDialog.show();

    }

    /**
     * Starts a three-second countdown whose one-second ticks do nothing. When it finishes it hides
     * the "+N" label shown by playScoreAnimation.
     */
    private void startHideTimer() {

        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                plusText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Derives the level from the score text: below 1000 gives 3, 1000 to 3999 gives 4, 4000 to
     * 9999 gives 5, and 10000 or more gives 6. For example, 4500 gives level 5, showing label 6
     * and hiding label 7. Labels 2 to 4 are never changed here, and a non-numeric score text
     * throws NumberFormatException.
     */
    private void updateLevel() {
        int scoreCheck = Integer.valueOf(scoreText.getText().toString());

        if (scoreCheck < 1000) {
            level = 3;
            levelLabel5.setVisibility(View.GONE);
            levelLabel6.setVisibility(View.GONE);
            levelLabel7.setVisibility(View.GONE);
        }
        else if (scoreCheck >= 1000 && scoreCheck < 4000) {
            level = 4;
            levelLabel5.setVisibility(View.VISIBLE);
            levelLabel6.setVisibility(View.GONE);
            levelLabel7.setVisibility(View.GONE);
        }

        else if (scoreCheck >= 4000 && scoreCheck < 10000) {
            level = 5;
            levelLabel6.setVisibility(View.VISIBLE);
            levelLabel7.setVisibility(View.GONE);

        }
        else {
            level = 6;
            levelLabel7.setVisibility(View.VISIBLE);
        }
        // GameState receives the new level after the labels are updated.
        GameState.getInstance().setLevel(level);
    }

    /**
     * Wraps one string value as a Record for the store.
     */
    private Record createRecord(String data) {
        return new Record(data);
    }

    /**
     * Each speak method shuts down the engine in tts, then builds a new TextToSpeech and stores it
     * there; onDestroy shuts down the last one. onInit reads the field, so if another speak call
     * runs before init completes, the message goes through the newer engine.
     * QUEUE_FLUSH drops anything still being spoken, and nothing is said when init reports ERROR.
     */
    public void speakCannotMove7() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "can not move. Number 7 can only move within 7 cells";
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        }) ;
    }



    /**
     * Same pattern as speakCannotMove7; only the message differs.
     */
    public void speakGood() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "Good" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    /**
     * Spoken when a move's gain is at least prevValue*(prevValue+1) but below
     * prevValue*(prevValue+2); it uses the same engine pattern as the other speak methods.
     */
    public void speakExcellent() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "Excellent" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    /**
     * Spoken when the gain reaches prevValue*(prevValue+2) but stays below
     * prevValue*(prevValue+3).
     */
    public void speakPerfect () {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "perfect" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    /**
     * Spoken for any gain of at least prevValue*(prevValue+3).
     */
    public void speakGenius() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "You are a genius" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    /**
     * Spoken once 100 or more cells are filled after a move, even when sound is off.
     */
    public void speakGameOver() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "Game Over" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }


    /**
     * Spoken by restoreGame at every start, even when sound is off.
     */
    public void speakWelcome () {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "Welcome to the game Line numbers" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    /**
     * Builds the help list content in display order: five move images, then six point images. It
     * appends on each call, and onCreate calls it once.
     */
    public  void loadImages() {
        drawables.add(new ImageItem(R.drawable.move2));
        drawables.add(new ImageItem(R.drawable.move4));
        drawables.add(new ImageItem(R.drawable.move5));
        drawables.add(new ImageItem(R.drawable.move6));
        drawables.add(new ImageItem(R.drawable.move7));
        drawables.add(new ImageItem(R.drawable.poin2));
        drawables.add(new ImageItem(R.drawable.poin3));
        drawables.add(new ImageItem(R.drawable.poin4));
        drawables.add(new ImageItem(R.drawable.poin5));
        drawables.add(new ImageItem(R.drawable.poin6));
        drawables.add(new ImageItem(R.drawable.poin7));
    }

    /**
     * Sets the best-score and current-score ratings from the same nine tiers. The ranges do not
     * overlap, so only one if in each group matches; the non-short-circuit & is harmless because
     * both sides are plain int comparisons. For example, 2500 gives "Excellent" in blue, and any
     * negative value falls to "Normal".
     */
    public void showRatings(int maxScore, int score) {
        if (maxScore < 300) {
            maxRankText.setText("Normal");
            maxRankText.setTextColor(Color.WHITE);
        }
        if (maxScore >= 300 & maxScore < 1000) {
            maxRankText.setText("Good");
            maxRankText.setTextColor(Color.LTGRAY);
        }
        if (maxScore >= 1000 & maxScore < 2000) {
            maxRankText.setText("Very Good");
            maxRankText.setTextColor(Color.CYAN);
        }
        if (maxScore >= 2000 & maxScore < 4000) {
            maxRankText.setText("Excellent");
            maxRankText.setTextColor(Color.BLUE);
        }
        if (maxScore >= 4000 & maxScore < 6000) {
            maxRankText.setText("Perfect");
            maxRankText.setTextColor(Color.BLUE);
        }
        if (maxScore >= 6000 & maxScore < 10000) {
            maxRankText.setText("Heaven");
            maxRankText.setTextColor(Color.GREEN);
        }
        if (maxScore  >= 10000 & maxScore < 15000) {
            maxRankText.setText("Angel");
            maxRankText.setTextColor(Color.GREEN);
        }
        if (maxScore >= 15000 & maxScore < 20000) {
            maxRankText.setText("God");
            maxRankText.setTextColor(Color.MAGENTA);
        }
        if (maxScore >= 20000) {
            maxRankText.setText("Super God");
            maxRankText.setTextColor(Color.YELLOW);
        }


        // present rating state
        if (score < 300) {
            rankText.setText("Normal");
            rankText.setTextColor(Color.WHITE);
        }
        if (score >= 300 & score < 1000) {
            rankText.setText("Good");
            rankText.setTextColor(Color.LTGRAY);
        }
        if (score >= 1000 & score < 2000) {
            rankText.setText("Very Good");
            rankText.setTextColor(Color.CYAN);
        }
        if (score >= 2000 & score < 4000) {
            rankText.setText("Excellent");
            rankText.setTextColor(Color.BLUE);
        }
        if (score >= 4000 & score < 6000) {
            rankText.setText("Perfect");
            rankText.setTextColor(Color.BLUE);
        }
        if (score >= 6000 & score < 10000) {
            rankText.setText("Heaven");
            rankText.setTextColor(Color.GREEN);
        }
        if (score >= 10000 & score < 15000) {
            rankText.setText("Angel");
            rankText.setTextColor(Color.GREEN);
        }
        if (score >= 15000 & score < 20000) {
            rankText.setText("God");
            rankText.setTextColor(Color.MAGENTA);
        }
        if (score >= 20000) {
            rankText.setText("Super God");
            rankText.setTextColor(Color.YELLOW);
        }

       }

    /**
     * Handles every grid tap as the second half of a pair with the tap before it. A positive cell
     * is selected, and a cell of zero or less after a selected number starts a move. A scored move
     * updates the scores, rating, save data and level, and a full board triggers game over.
     */
    public void setupBoardClick() {
        boardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Shifts the last tap into the previous slot before reading the new one, so two
                // taps in a row form a (from, to) pair.
                prevValue = currentValue;
                prevPosition = MainActivity.this.position;
                MainActivity.this.position = position;
                // The adapter item is parsed with Integer.valueOf, so it must print as an integer.
                currentValue = Integer.valueOf(boardGrid.getItemAtPosition(position).toString());
                if (prevValue >= 10) {
                    prevValue = prevValue / 10;
                }
                if ( currentValue >= 10) {
                    currentValue  = currentValue /10;
                }

                // Speaks what was tapped: a negative value gives the next-step message, 0 gives
                // "no number", and 2 to 7 give their number. Any other value is silent.
                if (soundOn == 1) {
                    if (currentValue < 0) {
                        speakNextNumber();
                    }

                    if (currentValue == 0) {
                        speakNoNumber();
                    }

                    if (currentValue == 2 ) {
                        speakNumber2();
                    }

                    if (currentValue == 3) {
                        speakNumber3();
                    }

                    if (currentValue == 4) {
                        speakNumber4();
                    }

                    if (currentValue == 5) {
                        speakNumber5();
                    }

                    if (currentValue == 6) {
                        speakNumber6();
                    }

                    if (currentValue == 7) {
                        speakNumber7();
                    }
                }

                // These two branches do the same thing, so any tap on a positive value selects
                // that cell whatever was tapped before.
                if (prevValue <= 0 & currentValue > 0){
                    GameState.getInstance().selectCell(MainActivity.this.position, currentValue);
                    boardAdapter.notifyDataSetChanged();
                    bindBoardAdapter();
                }

                if (prevValue > 0 & currentValue > 0) {
                    GameState.getInstance().selectCell(MainActivity.this.position, currentValue);
                    boardAdapter.notifyDataSetChanged();
                    bindBoardAdapter();
                }

                // A selected number followed by a cell holding zero or less asks GameState to move
                // the number from prevPosition to position.
                if (prevValue > 0 & currentValue <= 0) {
                    GameState.getInstance().moveNumber(prevPosition, MainActivity.this.position, prevValue, currentValue);
                    boardAdapter.notifyDataSetChanged();
                    bindBoardAdapter();
                    scoreText.setText("" + GameState.getInstance().getScore());
                    maxScoreText.setText("" + GameState.getInstance().getMaxScore());
                    // The texts just set are parsed back to choose the ratings.
                    int maxScoreValue = Integer.valueOf(maxScoreText.getText().toString());
                    int scoreValue = Integer.valueOf(scoreText.getText().toString());
                    showRatings(maxScoreValue, scoreValue);
                    prevScore = GameState.getInstance().getPreviousScore();
                    score = GameState.getInstance().getScore();
                    pendingCount = GameState.getInstance().getPendingCount();

                    // Zero pending count is handled as a refused move: the limit message for the
                    // moved digit is spoken, then the target cell is passed to selectCell. Nothing
                    // is saved and moveCount is unchanged.
                    if (pendingCount == 0) {

                        if (soundOn == 1) {
                            if (prevValue == 7) {
                                speakCannotMove7();
                            }


                            if (prevValue == 2) {
                                speakCannotMove2();
                            }

                            if (prevValue == 3) {
                                speakCannotMove3();
                            }

                            if (prevValue == 4) {
                                speakCannotMove4();
                            }

                            if (prevValue == 5) {
                                speakCannotMove5();
                            }

                            if (prevValue == 6) {
                                speakCannotMove6();
                            }
                        }

                        GameState.getInstance().selectCell(MainActivity.this.position, currentValue);
                        boardAdapter.notifyDataSetChanged();
                        bindBoardAdapter();
                    }

                    else {
                        // The gain is rated against thresholds built from the moved digit. For
                        // example, with prevValue 3 the limits are 12, 15 and 18: a gain of 10
                        // gives Good, 13 Excellent, 16 Perfect and 20 Genius.
                        if (prevScore != score) {
                            int offset = score - prevScore;
                            plusText.setVisibility(View.VISIBLE);
                            plusText.setText("+" + offset);
                            playScoreAnimation();
                            if (offset > 0 & (score - prevScore - prevValue * (prevValue + 1) < 0))  {
                                if (soundOn == 1) {
                                    speakGood();
                                }
                            }
                            else if (score - prevScore - prevValue * (prevValue + 2) < 0) {
                                if (soundOn == 1) {
                                    speakExcellent();
                                }
                            }
                            else if (score - prevScore - prevValue * (prevValue + 3) < 0){
                                if (soundOn == 1) {
                                    speakPerfect();
                                }
                            }
                            else {
                                if (soundOn == 1)
                                    speakGenius();
                                }
                        }
                        else {
                            // An unchanged score still counts as a successful move.
                            if (soundOn == 1)
                                speakMoveSuccess();
                        }
                        // Counting the move enables Undo. saveBoard runs after scoreText was
                        // updated above, so the new score is saved, and updateLevel then reads
                        // that same text.
                        moveCount ++;
                        saveBoard();
                        bindBoardAdapter();
                        updateLevel();
                    }
                    // Checked after every move attempt, including refused ones. Resetting
                    // moveCount disables Undo until the next accepted move.
                    if (GameState.getInstance().getFilledCount() >= 100) {
                        moveCount = 0;
                        speakGameOver();
                    }
                }
            }
        });
    }


    /**
     * Slides the "+N" label with the translate animation, then starts the timer that hides it.
     */
    public void playScoreAnimation () {
        Animation myAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
        plusText.startAnimation(myAnimation);
        startHideTimer();
    }

    /**
     * Spoken when a tapped cell holds a negative value.
     */
    public void speakNextNumber() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "This number will appear in the next step" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    /**
     * Spoken when a tapped cell holds 0.
     */
    public void speakNoNumber() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "no number" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }
    /**
     * Each speakNumberN is spoken when the tapped cell's reduced value equals N.
     */
    public void speakNumber2() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "number 2" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    /**
     * Order matters: initViews before setupGame because setupGame writes scoreText, and setupGame
     * before restoreGame because restoreGame uses boardAdapter. loadImages must run before the
     * help adapter is built.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        store = new DatabaseHelper(this);
        records = store.getAllRecords();
        numbers = new ArrayList<>();
        this.initViews();
        this.setupGame();
        this.restoreGame();
        // Runs after restoreGame so the level matches the restored score text.
        this.updateLevel();
        this.bindBoardAdapter();
        this.setupBoardClick();
        this.loadImages();
        // Called on the board after restoreGame has filled it.
        GameState.getInstance().prepareBoard();
        boardAdapter.notifyDataSetChanged();
        // Replaces the restored score texts with GameState's values; the restored texts only fed
        // showRatings and updateLevel in between.
        scoreText.setText("" + GameState.getInstance().getScore());
        maxScoreText.setText("" + GameState.getInstance().getMaxScore());
        bindBoardAdapter();
        ImageAdapter imageAdapter = new ImageAdapter(drawables,this);
        helpList = findViewById(R.id.lv_contact);
        helpList.setAdapter(imageAdapter);

        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");

        adView = this.findViewById(R.id.av_bannerppct);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Every override only calls super, so ad events change nothing in the game.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        // Starts a fresh game unless help is showing: the level goes back to 3, setupGame creates
        // a new GameState board and adapter, and the grid is rebound. saveBoard runs before
        // prepareBoard, so the store holds the board as it is right after init.
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpShown == 0) {
                    level = 3;
                    GameState.getInstance().setLevel(level);
                    MainActivity.this.setupGame();
                    bindBoardAdapter();
                    moveCount = 0;
                    saveBoard();
                    GameState.getInstance().prepareBoard();
                    boardAdapter.notifyDataSetChanged();
                    scoreText.setText("" + GameState.getInstance().getScore());
                    maxScoreText.setText("" + GameState.getInstance().getMaxScore());
                    // Only the current rating is reset; the best rating keeps its tier.
                    rankText.setText("Normal");
                    rankText.setTextColor(Color.WHITE);
                    bindBoardAdapter();
                    updateLevel();
                }
            }
        });

        // Toggles speech and the click sounds of the buttons and grid together, then saves
        // immediately so the first record holds the new flag.
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundOn == 1) {
                    soundOn = 0;
                    soundButton.setText("Sound off");
                    newButton.setSoundEffectsEnabled(false);
                    undoButton.setSoundEffectsEnabled(false);
                    soundButton.setSoundEffectsEnabled(false);
                    helpButton.setSoundEffectsEnabled(false);
                    soundButton.setSoundEffectsEnabled(false);
                    boardGrid.setSoundEffectsEnabled(false);
                }
                else {
                    soundOn = 1;
                    soundButton.setText("Sound on");
                    newButton.setSoundEffectsEnabled(true);
                    undoButton.setSoundEffectsEnabled(true);
                    soundButton.setSoundEffectsEnabled(true);
                    helpButton.setSoundEffectsEnabled(true);
                    soundButton.setSoundEffectsEnabled(true);
                    boardGrid.setSoundEffectsEnabled(true);
                }
                saveBoard();

            }
        });
        // Works only after at least one accepted move and while help is hidden. moveCount is not
        // decreased here, so Undo stays enabled until New or game over resets it.
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moveCount > 0 & helpShown == 0) {
                    GameState.getInstance().undo();
                    boardAdapter.notifyDataSetChanged();
                    scoreText.setText("" + GameState.getInstance().getScore());
                    bindBoardAdapter();
                    saveBoard();
                    updateLevel();
                }

            }
        });

        // Swaps the game layout and the help list; helpShown also blocks New and Undo while help
        // is visible.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpShown == 0) {
                    helpShown = 1;
                    gameLayout.setVisibility(View.GONE);
                    helpList.setVisibility(View.VISIBLE);
                    helpButton.setText("back");
                }
                else  {
                    helpShown = 0;
                    gameLayout.setVisibility(View.VISIBLE);
                    helpList.setVisibility(View.GONE);
                    helpButton.setText("intruction");
                }
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    /**
     * Releases the engine left by the last speak call before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (tts != null) tts.shutdown();
        super.onDestroy();
    }

    public void speakNumber3() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "number 3" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    public void speakNumber4() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "number 4" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }
    public void speakNumber5() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "number 5" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }
    public void speakNumber6() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "number 6" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }
    public void speakNumber7() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "number 7" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    /**
     * Spoken when a move is accepted but the score does not change.
     */
    public void speakMoveSuccess() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "move successfully" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    /**
     * Spoken when a 2 is moved and GameState reports zero pending count; speakCannotMove3 to
     * speakCannotMove6 do the same for their digits.
     */
    public void speakCannotMove2() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "can not move. Number 2 can only move within 2 cells" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    public void speakCannotMove3() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "can not move. Number 3 can only move within 3 cells" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    public void speakCannotMove4() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "can not move. Number 4 can only move within 4 cells" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    public void speakCannotMove5() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "can not move. Number 5 can only move within 5 cells" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

    public void speakCannotMove6() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            String message = "can not move. Number 6 can only move within 6 cells" ;
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
    }

}
