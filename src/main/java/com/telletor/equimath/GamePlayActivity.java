/*
 * Runs one level of a crossword-style arithmetic puzzle laid out on a grid of boxes, five rows of
 * nine. onCreate reads saved progress from the "MyPref" preferences and builds a Puzzle for the
 * stored level. It shows that puzzle's equations with blanks and fills a panel of up to ten
 * draggable options. MyTouchListener starts a drag, and MyDragListener moves the option view into
 * a blank and counts down optionRemaining; at zero, checkGameStatus tests every equation and
 * either moves on to GoToNextLevelActivity or calls gameOver. A CountDownTimer limits every level
 * except level 0, which shows instructions and blinks the options instead. Power-up buttons spend
 * the coins field to pause, extend, swap or solve; when the player can't pay, they save data and
 * open NotEnoughCoinsActivity, and each exit finishes this activity before starting the next
 * screen.
 */
package com.telletor.equimath;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GamePlayActivity extends AppCompatActivity {

    /**
     * Filled by getData. level picks the puzzle and, when 0, switches on the untimed tutorial;
     * coins is spent by the power-ups and shown in tvCoins.
     */
    int level, points, highestScore, coins;
    /**
     * Blanks still waiting for an option. showPuzzle sets it from puzzle.totalBlankSpots and each
     * drop lowers it; checkGameStatus acts only once it is zero or below.
     */
    int optionRemaining = 0;
    /**
     * The hint price is hintCount*10+10, so the first hint costs 10. showHint can raise hintCount
     * by more than one at a time, because it jumps past the box it hinted.
     */
    int hintCount = 0;
    /**
     * Whole seconds left. startTimer sets it and each tick decrements it; addTime restarts the
     * countdown from this value plus 10.
     */
    int timeRemaining;
    /**
     * The add-time price is addTimeCount*25+25, so the first purchase costs 50 and the next costs
     * 75.
     */
    int addTimeCount = 1;
    /**
     * Static, so this price and the swap price below carry over to new instances of this activity
     * in the same process. The instance counters above start over with each new activity, and
     * resetDataForGameOver sets both statics back to 1. The solve price is doItForMeCount*50.
     */
    static int doItForMeCount = 1;
    /**
     * The swap price is exchangeQuestionCount*10, so it goes 10, then 20, then 30.
     */
    static int exchangeQuestionCount = 1;
    /**
     * Read from preferences; any value other than 0 keeps loadAds from running.
     */
    int no_ads=0;
    /**
     * Tells blinkPowerUps which of the five power-up buttons to highlight next, cycling 1 through
     * 5.
     */
    int powerUpBackColorToggle=1;

    /**
     * The 45 grid boxes, indexed row*9+column in the order getAllGamePlayBox adds them.
     */
    List<View> gamePlayBoxes;
    /**
     * The ten option boxes of the panel. showPuzzle hands them out in order and tags each with the
     * grid index of its blank.
     */
    List<View> panelBoxes;
    /**
     * Plays the equation-done sound. Each playEquationDoneSound call replaces it, and onDestroy
     * releases it.
     */
    MediaPlayer mPlayer;
    CountDownTimer countDownTimer;
    InterstitialAd mInterstitialAd;
    /**
     * Kept in fields so the countdown's onFinish can remove a pending move to the next level.
     */
    Runnable nextLevelRunnable;
    Handler nextLevelHandler;
    /**
     * Set by blinkPowerUps or initialOptionBlink. onCreate always calls exactly one of them, so
     * onDestroy can cancel it without a null check.
     */
    Timer timer;
    /**
     * Alert sound for the last seconds of the countdown; startTimer creates a new one on every
     * call.
     */
    MediaPlayer alertPlayer;

    /**
     * The current puzzle. Its equations drive showPuzzle, checkGameStatus and doItForMe, and
     * saveData stores its puzzleId as the level.
     */
    Puzzle puzzle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title bar is removed
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game_play);

        /********************************************************************************************
         *                     Find All Boxes
         ********************************************************************************************/
        getAllGamePlayBox();
        // Both lists must exist before the hiding loops below and before showPuzzle, since all of
        // them index into these lists.
        getAllPanelBox();
        /********************************************************************************************
         *                     Hide all Boxes
         ********************************************************************************************/
        for (View box : gamePlayBoxes) {
            // Every box starts hidden. showPuzzle reveals only the boxes the current equations and
            // options use, so unused cells stay empty.
            box.setVisibility(View.INVISIBLE);
        }
        for (View panelBox : panelBoxes) {
            panelBox.setVisibility(View.INVISIBLE);
        }


        // Must run before showPuzzle, which builds the Puzzle from level and shows coins.
        getData();
        // Shows the current power-up prices. The static counters may already be above 1 from an
        // earlier instance.
        putCoinsRequired();

        // Creates the puzzle, so puzzle.timeLimit below is only available after this call.
        showPuzzle();

        // Level 0 is an untimed tutorial. Its timer box is hidden and no CountDownTimer is
        // created, which is why every later use of countDownTimer checks for null.
        if (level != 0)
            startTimer(puzzle.timeLimit);
        else
            hideTimer();

        if (level == 0)
            showInstruction();
        else {
            // Ads load only outside the tutorial and only when no_ads is 0.
            if (no_ads == 0)
                loadAds();
        }
        // Exactly one of these two calls assigns timer, which onDestroy relies on.
        if (level == 0)
            initialOptionBlink();
        else
            blinkPowerUps();
    }

    /*******************************************************************************************
     *                         Show current Puzzle
     *******************************************************************************************/
    private void showPuzzle() {
        ((TextView)findViewById(R.id.tvLevel)).setText("Level:" + (level + 1));
        ((TextView) findViewById(R.id.tvCoins)).setText(String.valueOf(coins));
        // The puzzle depends only on the level. optionRemaining then counts how many drops must
        // happen before any check runs.
        puzzle=new Puzzle(this.level);
        optionRemaining=puzzle.totalBlankSpots;

        // This index runs across all equations, so a later equation's options take the next free
        // panel boxes. Together, all equations may have at most ten blanks, one per panel box.
        int panelBoxIndex=0;
        /********************************************************************************************
         *                          For each equation
         ********************************************************************************************/
        for (Equation equation : puzzle.equations) {
            int equationStartIndex=equation.startIndex;
            int equationOrientation=equation.orientation;
            /********************************************************************************************
             *                      Iterator for 5 box of a Equation
             ********************************************************************************************/
            for (int x=0;x<5;x++){
                // Orientation 1 advances one box per part; any other orientation moves down one
                // row of 9. For example, a vertical equation starting at index 2 uses boxes 2, 11,
                // 20, 29 and 38.
                int currentIndex;
                if(equationOrientation==1)
                    currentIndex=equationStartIndex+x;
                else
                    currentIndex=equationStartIndex+(x*9);
                LinearLayout ll_gamePlayBox = (LinearLayout) gamePlayBoxes.get(currentIndex);
                ll_gamePlayBox.setVisibility(View.VISIBLE);
                TextView tv_gamePlayBox = (TextView) ll_gamePlayBox.getChildAt(0);
                /********************************************************************************************
                 *                          For current box
                 ********************************************************************************************/
                if (!equation.blankSpots.contains(currentIndex)) {
                    // Parts come in the order operand, operator, operand, "=", result for x from 0
                    // to 4, and only parts that are not blanks get text.
                    switch (x){
                        case 0:
                            tv_gamePlayBox.setText(String.valueOf(equation.firstOperand));
                            break;
                        case 1:
                            tv_gamePlayBox.setText(equation.operator);
                            break;
                        case 2:
                            tv_gamePlayBox.setText(String.valueOf(equation.secondOperand));
                            break;
                        case 3:
                            tv_gamePlayBox.setText("=");
                            break;
                        case 4:
                            tv_gamePlayBox.setText(String.valueOf(equation.result));
                    }
                }
                else{
                    // A blank gets no text here, only the listener that lets it accept a dropped
                    // option.
                    ll_gamePlayBox.setOnDragListener(new MyDragListener());
                }
            }
            /********************************************************************************************
             *                      Options of this equation in the panel
             ********************************************************************************************/
            for(int y=0;y<equation.blankSpots.size();y++){
                // Options follow the order of blankSpots, so panel box y of this equation goes
                // with blank y.
                LinearLayout ll_PanelBox = (LinearLayout) panelBoxes.get(panelBoxIndex);
                ll_PanelBox.setVisibility(View.VISIBLE);
                // The tag is the grid index of the matching blank, and showHint and
                // initialOptionBlink use it to find that blank. A drop itself accepts any option
                // on any blank, and correctness is judged only in checkGameStatus.
                ll_PanelBox.setTag(equation.blankSpots.get(y));
                TextView tv_PanelBox=(TextView)ll_PanelBox.getChildAt(0);
                tv_PanelBox.setText(equation.options.get(y));
                ll_PanelBox.setOnTouchListener(new MyTouchListener());
                panelBoxIndex++;
            }
        }
    }

    /**********************************************************************************************
     *               Get all gamePlay Box
     *      Locations are from left to right(Y coordinate) and top to bottom(X coordinate)
     **********************************************************************************************/
    private void getAllGamePlayBox() {
        // Ids give row then column, so numberBoxRC ends up at index R*9+C; numberBox23, for
        // example, is index 21. The steps of 1 and 9 in showPuzzle, checkGameStatus and doItForMe
        // depend on this order.
        gamePlayBoxes = new ArrayList<>();
        gamePlayBoxes.add(findViewById(R.id.numberBox00));
        gamePlayBoxes.add(findViewById(R.id.numberBox01));
        gamePlayBoxes.add(findViewById(R.id.numberBox02));
        gamePlayBoxes.add(findViewById(R.id.numberBox03));
        gamePlayBoxes.add(findViewById(R.id.numberBox04));
        gamePlayBoxes.add(findViewById(R.id.numberBox05));
        gamePlayBoxes.add(findViewById(R.id.numberBox06));
        gamePlayBoxes.add(findViewById(R.id.numberBox07));
        gamePlayBoxes.add(findViewById(R.id.numberBox08));

        gamePlayBoxes.add(findViewById(R.id.numberBox10));
        gamePlayBoxes.add(findViewById(R.id.numberBox11));
        gamePlayBoxes.add(findViewById(R.id.numberBox12));
        gamePlayBoxes.add(findViewById(R.id.numberBox13));
        gamePlayBoxes.add(findViewById(R.id.numberBox14));
        gamePlayBoxes.add(findViewById(R.id.numberBox15));
        gamePlayBoxes.add(findViewById(R.id.numberBox16));
        gamePlayBoxes.add(findViewById(R.id.numberBox17));
        gamePlayBoxes.add(findViewById(R.id.numberBox18));

        gamePlayBoxes.add(findViewById(R.id.numberBox20));
        gamePlayBoxes.add(findViewById(R.id.numberBox21));
        gamePlayBoxes.add(findViewById(R.id.numberBox22));
        gamePlayBoxes.add(findViewById(R.id.numberBox23));
        gamePlayBoxes.add(findViewById(R.id.numberBox24));
        gamePlayBoxes.add(findViewById(R.id.numberBox25));
        gamePlayBoxes.add(findViewById(R.id.numberBox26));
        gamePlayBoxes.add(findViewById(R.id.numberBox27));
        gamePlayBoxes.add(findViewById(R.id.numberBox28));

        gamePlayBoxes.add(findViewById(R.id.numberBox30));
        gamePlayBoxes.add(findViewById(R.id.numberBox31));
        gamePlayBoxes.add(findViewById(R.id.numberBox32));
        gamePlayBoxes.add(findViewById(R.id.numberBox33));
        gamePlayBoxes.add(findViewById(R.id.numberBox34));
        gamePlayBoxes.add(findViewById(R.id.numberBox35));
        gamePlayBoxes.add(findViewById(R.id.numberBox36));
        gamePlayBoxes.add(findViewById(R.id.numberBox37));
        gamePlayBoxes.add(findViewById(R.id.numberBox38));

        gamePlayBoxes.add(findViewById(R.id.numberBox40));
        gamePlayBoxes.add(findViewById(R.id.numberBox41));
        gamePlayBoxes.add(findViewById(R.id.numberBox42));
        gamePlayBoxes.add(findViewById(R.id.numberBox43));
        gamePlayBoxes.add(findViewById(R.id.numberBox44));
        gamePlayBoxes.add(findViewById(R.id.numberBox45));
        gamePlayBoxes.add(findViewById(R.id.numberBox46));
        gamePlayBoxes.add(findViewById(R.id.numberBox47));
        gamePlayBoxes.add(findViewById(R.id.numberBox48));
    }

    /**********************************************************************************************
     *                Get all Options Box
     **********************************************************************************************/
    private void getAllPanelBox(){
        // showPuzzle hands out options in this order, and showHint walks the boxes in the same
        // order.
        panelBoxes=new ArrayList<>();
        panelBoxes.add(findViewById(R.id.panelBox0));
        panelBoxes.add(findViewById(R.id.panelBox1));
        panelBoxes.add(findViewById(R.id.panelBox2));
        panelBoxes.add(findViewById(R.id.panelBox3));
        panelBoxes.add(findViewById(R.id.panelBox4));
        panelBoxes.add(findViewById(R.id.panelBox5));
        panelBoxes.add(findViewById(R.id.panelBox6));
        panelBoxes.add(findViewById(R.id.panelBox7));
        panelBoxes.add(findViewById(R.id.panelBox8));
        panelBoxes.add(findViewById(R.id.panelBox9));
    }

    /*******************************************************************************************
     *              Check game status once all options are placed
     *******************************************************************************************/
    private void checkGameStatus() {
        // Runs after every drop but does nothing until the number of drops reaches the number of
        // blanks. MyDragListener refuses a second drop onto a filled blank, so at that point every
        // blank holds an option.
        if(optionRemaining<=0){
            // Counts equations found correct. The loop stops at the first wrong one, so this count
            // equals the equation total only when all of them pass.
            int equationCompleted=0;
            /********************************************************************************************
             *                      For each equation on the board
             ********************************************************************************************/
            for(Equation equation:puzzle.equations){
                int equationStartIndex=equation.startIndex;
                int equationOrientation=equation.orientation;

                // A final array, so the delayed runnables below can reach this equation's boxes.
                final LinearLayout[] ll_gamePlayBox = new LinearLayout[5];

                // Horizontal equations step one box, vertical ones a full row of 9 boxes
                int equationStep;
                // Same step rule as showPuzzle: 1 for orientation 1, otherwise 9.
                if(equationOrientation==1)
                    equationStep=1;
                else
                    equationStep=9;

                ll_gamePlayBox[0] = (LinearLayout) gamePlayBoxes.get(equationStartIndex);
                TextView textView_gameBoxInLinearLayout_0 = null;
                // An untouched box has a TextView as its first child. A filled blank holds the
                // dropped panel LinearLayout instead, so the cast throws ClassCastException and
                // the text is read one level deeper.
                try {
                    textView_gameBoxInLinearLayout_0 = (TextView) ll_gamePlayBox[0].getChildAt(0);
                } catch (Exception e) {
                    LinearLayout linearLayoutInDragMode = ((LinearLayout) ll_gamePlayBox[0].getChildAt(0));
                    textView_gameBoxInLinearLayout_0 = (TextView) linearLayoutInDragMode.getChildAt(0);
                }
                // Any operand or result that doesn't parse as an integer, such as an operator
                // dropped into a number slot, ends the game right away.
                int operand1 = 0;
                try {
                    operand1 = Integer.parseInt(String.valueOf(textView_gameBoxInLinearLayout_0.getText()));
                } catch (Exception e) {
                    gameOver("Wrong Solution!");
                    return;
                }

                ll_gamePlayBox[1] = (LinearLayout) gamePlayBoxes.get(equationStartIndex+(1*equationStep));
                TextView textView_gameBoxInLinearLayout_1 = null;
                try {
                    textView_gameBoxInLinearLayout_1 = (TextView) ll_gamePlayBox[1].getChildAt(0);
                }catch (Exception e) {
                    LinearLayout linearLayoutInDragMode = ((LinearLayout) ll_gamePlayBox[1].getChildAt(0));
                    textView_gameBoxInLinearLayout_1 = (TextView) linearLayoutInDragMode.getChildAt(0);
                }
                // The operator is kept as text and passed on to checkResult unchanged.
                String operation = String.valueOf(textView_gameBoxInLinearLayout_1.getText());

                ll_gamePlayBox[2] = (LinearLayout) gamePlayBoxes.get(equationStartIndex+(2*equationStep));
                TextView textView_gameBoxInLinearLayout_2 = null;
                try {
                    textView_gameBoxInLinearLayout_2 = (TextView) ll_gamePlayBox[2].getChildAt(0);
                }catch (Exception e) {
                    LinearLayout linearLayoutInDragMode = ((LinearLayout) ll_gamePlayBox[2].getChildAt(0));
                    textView_gameBoxInLinearLayout_2 = (TextView) linearLayoutInDragMode.getChildAt(0);
                }
                int operand2 = 0;
                try {
                    operand2 = Integer.parseInt(String.valueOf(textView_gameBoxInLinearLayout_2.getText()));
                }catch (Exception e) {
                    gameOver("Wrong Solution!");
                    return;
                }

                // Box 3 is stored only for the green animation; its "=" is never read or checked.
                ll_gamePlayBox[3] = (LinearLayout) gamePlayBoxes.get(equationStartIndex+(3*equationStep));

                ll_gamePlayBox[4] = (LinearLayout) gamePlayBoxes.get(equationStartIndex+(4*equationStep));
                TextView textView_gameBoxInLinearLayout_4 = null;
                try {
                    textView_gameBoxInLinearLayout_4 = (TextView) ll_gamePlayBox[4].getChildAt(0);
                } catch (Exception e) {
                    LinearLayout linearLayoutInDragMode = ((LinearLayout) ll_gamePlayBox[4].getChildAt(0));
                    textView_gameBoxInLinearLayout_4 = (TextView) linearLayoutInDragMode.getChildAt(0);
                }
                int result = 0;
                try {
                    result = Integer.parseInt(String.valueOf(textView_gameBoxInLinearLayout_4.getText()));
                }catch (Exception e) {
                    gameOver("Wrong Solution!");
                    return;
                }

                // checkResult relies on PuzzleDetails.getResult, and any exception thrown while
                // checking also counts as a wrong solution.
                try {
                    boolean equationSolved = checkResult(operand1, operation, operand2, result);
                    if(equationSolved) {
                        equationCompleted++;

                        // The five boxes turn green one after another, 400 ms apart, from 400 ms
                        // up to 2000 ms. Every solved equation schedules the same offsets at
                        // nearly the same moment, so they all light up together.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_gamePlayBox[0].setBackgroundResource(R.drawable.bg_rounded_corners_green_with_border);
                            }
                        }, 400);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_gamePlayBox[1].setBackgroundResource(R.drawable.bg_rounded_corners_green_with_border);
                            }
                        }, 400*2);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_gamePlayBox[2].setBackgroundResource(R.drawable.bg_rounded_corners_green_with_border);
                            }
                        }, 400*3);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_gamePlayBox[3].setBackgroundResource(R.drawable.bg_rounded_corners_green_with_border);
                            }
                        }, 400*4);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_gamePlayBox[4].setBackgroundResource(R.drawable.bg_rounded_corners_green_with_border);
                            }
                        }, 400*5);

                        playEquationDoneSound();
                    }else{
                        // A wrong equation ends the scan. The count then stays below the total,
                        // and the else branch below ends the game.
                        break;
                    }
                }catch (Exception e) {
                    gameOver("Wrong Solution!");
                    return;
                }
            }
            // Stopping the countdown here keeps Time Up from firing while the animation and the
            // delayed level change run.
            if(countDownTimer!=null)
                countDownTimer.cancel();
            if(puzzle.equations.size() == equationCompleted) {
                // Stores the puzzle id as the level, along with the current coins, before leaving.
                saveData();

                nextLevelHandler=new Handler();
                nextLevelRunnable=new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        Intent intent = new Intent(getBaseContext(), GoToNextLevelActivity.class);
                        startActivity(intent);
                    }
                };

                // The delay grows with the number of equations: 3 equations give 3*400*5+500 =
                // 6500 ms, well after the last box turns green at 2000 ms.
                nextLevelHandler.postDelayed(nextLevelRunnable, (puzzle.equations.size() * 400*5 + 500));


            }else
                gameOver("Wrong Solution!");
        }
    }

    /*******************************************************************************************
     *                      GameOver
     *******************************************************************************************/
    private void gameOver(String message) {
        // Cancelled first so a running countdown can't reach gameOver again through onFinish.
        if(countDownTimer!=null)
            countDownTimer.cancel();

        // A score is written only when it beats the best so far; the extra below carries
        // highestScore whether or not it changed.
        if(points>highestScore){
            highestScore=points;
            SharedPreferences sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("highestScore", highestScore);
            editor.apply();
        }

        // As on every exit path in this class, the activity finishes before the next screen
        // starts, so it doesn't stay beneath that screen.
        finish();
        Intent intent = new Intent(getBaseContext(), GameOverActivity.class);
        intent.putExtra("title", message);
        // The extra named "level" carries the puzzle's id, not the level field.
        intent.putExtra("level", puzzle.puzzleId);
        intent.putExtra("points", points);
        intent.putExtra("highestScore", highestScore);
        intent.putExtra("coins", coins);
        startActivity(intent);
    }

    /*******************************************************************************************
     *                      Put Coins requirement of power ups on screen
     *******************************************************************************************/
    private void putCoinsRequired() {
        ((TextView) findViewById(R.id.tvHintCoinsRequired)).setText(String.valueOf(hintCount * 10 + 10));
        ((TextView) findViewById(R.id.tvAddTimeCoinsRequired)).setText(String.valueOf(addTimeCount * 25 + 25));
        ((TextView) findViewById(R.id.tvChangePuzzleCoinsRequired)).setText(String.valueOf(exchangeQuestionCount * 10));
        ((TextView) findViewById(R.id.tvDoItCoinsRequired)).setText(String.valueOf(doItForMeCount * 50));
    }

    /*******************************************************************************************
     *                      Get data from SharedPreference
     *******************************************************************************************/
    private void getData() {

        // Missing keys read as 0, so a first run starts at level 0 (the tutorial) with no coins
        // and with ads allowed.
        SharedPreferences sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        level = sharedpreferences.getInt("level", 0);
        points = sharedpreferences.getInt("points", 0);
        highestScore = sharedpreferences.getInt("highestScore", 0);
        coins = sharedpreferences.getInt("coins", 0);
        no_ads = sharedpreferences.getInt("no_ads", 0);
    }

    /*******************************************************************************************
     *                      Save data to SharedPreferences
     *******************************************************************************************/
    private void saveData() {

        // Writes only level and coins, leaving points and highestScore as they are. apply updates
        // the in-memory values at once and writes to disk in the background, so the next getData
        // already sees them.
        SharedPreferences sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // The next getData reads this back as level, so the stored puzzle id decides which puzzle
        // the next start builds.
        editor.putInt("level", puzzle.puzzleId);
        editor.putInt("coins", coins);
        editor.apply();
    }

    /*******************************************************************************************
     *                      Reset data to SharedPreferences at gameover
     *******************************************************************************************/
    private void resetDataForGameOver() {

        // Resets the static prices, which would otherwise outlive this activity.
        exchangeQuestionCount = 1;
        doItForMeCount = 1;

        SharedPreferences sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Only level and points go back to 0; coins and highestScore are kept.
        editor.putInt("level", 0);
        editor.putInt("points", 0);
        editor.apply();
    }

    /********************************************************************************************
     *                  Clear all data from SharedPreference
     ********************************************************************************************/
    private void clearData() {

        SharedPreferences sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Removes every key, coins and highestScore included. commit writes synchronously, unlike
        // the apply used in the other methods.
        editor.clear();
        editor.commit();
    }

    /********************************************************************************************
     *                   Play sound on Complete of one equation
     ********************************************************************************************/
    private void playEquationDoneSound() {
        // Releases the previous player first, so each call holds just one MediaPlayer.
        if(mPlayer!=null)
            mPlayer.release();
        mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.equation_done);

        // MediaPlayer.create returns null when it fails. The exception that follows is caught here
        // and only printed, so a sound problem doesn't stop the level check.
        try {
            if(mPlayer.isPlaying()){
                mPlayer.stop();
                mPlayer.release();
                mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.equation_done);
            }
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********************************************************************************************
     *                      Check result and return result status
     ********************************************************************************************/
    private boolean checkResult(int operand1, String operator, int operand2, int result) {
        // Returns true exactly when the value PuzzleDetails.getResult computes from the two
        // operands and the operator equals the number in the result box.
        int calculatedResult = PuzzleDetails.getResult(operand1, operand2, operator);
        if (calculatedResult == result)
            return true;
        else
            return false;
    }

    /********************************************************************************************
     *                  Start Countdown Timer for particular amount of time
     ********************************************************************************************/
    public void startTimer(int time) {

        // Long arithmetic keeps the millisecond count from overflowing an int for large second
        // values.
        long milliSecondTime = time * 1000L;
        // Counts down from this value tick by tick, so addTime can restart the countdown from
        // whatever is left.
        timeRemaining = time;
        // Releases the old alert player before creating a new one, so repeated addTime calls don't
        // pile up players.
        if(alertPlayer!=null)
            alertPlayer.release();
        alertPlayer=MediaPlayer.create( this, R.raw.alert );

        // Only one countdown runs at a time; starting a new length cancels the old one.
        if(countDownTimer!=null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(milliSecondTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                ((TextView) findViewById(R.id.tvTimer)).setText(String.valueOf(millisUntilFinished / 1000));
                // Decremented once per tick, so after k ticks it equals time - k. At 2 or below
                // the alert plays on every tick, and it restarts from the beginning if it is still
                // sounding.
                timeRemaining--;
                if(timeRemaining<=2){
                    if(alertPlayer.isPlaying()) {
                        alertPlayer.seekTo(0);
                    }
                    alertPlayer.start();
                }
            }

            @Override
            public void onFinish() {
                // Removes any pending move to the next level, so Time Up is the outcome shown.
                if(nextLevelRunnable!=null)
                    nextLevelHandler.removeCallbacks(nextLevelRunnable);
                gameOver("Time Up!");
            }

        }.start();

    }


    /************************************************************************************************
     *                      Stop Countdown Timer for 100 coins,
     *                  otherwise show that there are not enough coins
     ************************************************************************************************/
    public void stopTimer(View V) {
        // A flat 100 coins. No countdown runs for the rest of the level unless addTime starts a
        // new one, and the spent coins reach storage only at the next saveData.
        if (coins >= 100) {
            coins -= 100;
            ((TextView) findViewById(R.id.tvCoins)).setText(String.valueOf(coins));

            if (countDownTimer != null)
                countDownTimer.cancel();
        } else {
            // Without enough coins the level is abandoned: coins are saved, and
            // NotEnoughCoinsActivity is told which power-up was wanted and its price.
            if(countDownTimer!=null)
                countDownTimer.cancel();
            saveData();
            finish();
            Intent intent = new Intent(getBaseContext(), NotEnoughCoinsActivity.class);
            intent.putExtra("coinRequiredFor", "Pause Timer");
            intent.putExtra("coinsRequired", 100);
            startActivity(intent);
        }

    }

    /************************************************************************************************
     *                        Get hint for coins and if there is not enough coin then
     *                                   check for enough coins.
     *                      After every click price of this power up increases
     ************************************************************************************************/
    public void showHint(View v) {
        // Starts at hintCount and walks forward to the first panel box that still holds an option.
        // Dropped options carry the "" tag set by MyDragListener; the reference comparison matches
        // that same literal, so those boxes are skipped.
        for(int hintIndex = hintCount; hintIndex < panelBoxes.size(); hintIndex++) {
            LinearLayout ll_PanelBox = (LinearLayout) panelBoxes.get(hintIndex);

            try {
                if (ll_PanelBox.getTag() != "") {

                    // The price uses hintCount before it moves: the first hint costs 10, and the
                    // second costs 20 when boxes are taken in order.
                    int hintRequiredCoins = hintCount * 10 + 10;
                    if (coins >= hintRequiredCoins) {
                        coins -= hintRequiredCoins;
                        ((TextView) findViewById(R.id.tvCoins)).setText(String.valueOf(coins));

                        // The tag is the grid index of the blank this option belongs to.
                        final LinearLayout ll_GamePlayBox = (LinearLayout) gamePlayBoxes.get(Integer.parseInt(ll_PanelBox.getTag().toString()));

                        // The option flashes green at once. At 400 ms it turns back and its blank
                        // lights up, and at 800 ms the blank clears. The hint shows the pairing
                        // but places nothing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_PanelBox.setBackgroundResource(R.drawable.bg_rounded_corners_green_with_border);
                            }
                        }, 0);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_GamePlayBox.setBackgroundResource(R.drawable.bg_rounded_corners_green_with_border);
                            }
                        }, 400);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_PanelBox.setBackgroundResource(R.drawable.bg_rounded_corners_transparent_white);
                            }
                        }, 400);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_GamePlayBox.setBackgroundResource(R.drawable.bg_rounded_corners_transparent_white);
                            }
                        }, 800);

                        // The next search starts just after the hinted box. For example, with
                        // hintCount 0, box 0 already used and box 1 hinted, hintCount becomes 2
                        // and the next hint costs 30.
                        hintCount = hintIndex + 1;
                        ((TextView) findViewById(R.id.tvHintCoinsRequired)).setText(String.valueOf(hintCount * 10 + 10));

                        // Stops after giving one hint.
                        break;
                    } else {
                        // Not having enough coins ends the level the same way as for the other
                        // power-ups.
                        if(countDownTimer!=null)
                            countDownTimer.cancel();
                        saveData();

                        finish();
                        Intent intent = new Intent(getBaseContext(), NotEnoughCoinsActivity.class);
                        intent.putExtra("coinRequiredFor", "Hint");
                        intent.putExtra("coinsRequired", hintRequiredCoins);
                        startActivity(intent);

                        break;
                    }
                }
            }catch (Exception e) {
                // Reached when a box's tag is missing or isn't a number. The loop then carries on
                // with the next box.
                Toast.makeText(getApplicationContext(), "No more hint available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /************************************************************************************************
     *                        Add Time at specific coin and if there is not enough coin then
     *                                   check for enough coins.
     *                      After every click price of this power up increases
     ************************************************************************************************/
    public void addTime(View V) {
        // The price before this purchase: addTimeCount 1 gives 50 coins, then the counter rises so
        // the next one costs 75.
        int timeAddingRequiredCoins = addTimeCount * 25 + 25;

        if (coins >= timeAddingRequiredCoins) {
            coins -= timeAddingRequiredCoins;
            addTimeCount++;
            ((TextView) findViewById(R.id.tvCoins)).setText(String.valueOf(coins));
            ((TextView) findViewById(R.id.tvAddTimeCoinsRequired)).setText(String.valueOf(addTimeCount * 25 + 25));

            // Restarts the countdown from what is left plus 10 seconds, so 7 seconds left becomes
            // 17.
            startTimer(timeRemaining + 10);
        } else {
            if(countDownTimer!=null)
                countDownTimer.cancel();
            saveData();

            finish();
            Intent intent = new Intent(getBaseContext(), NotEnoughCoinsActivity.class);
            intent.putExtra("coinRequiredFor", "Add Time");
            intent.putExtra("coinsRequired", timeAddingRequiredCoins);
            startActivity(intent);
        }
    }

    /************************************************************************************************
     *                        Get another puzzle at specific coin and if there is not enough coin then
     *                                   check for enough coins.
     *                      After every click price of this power up increases
     ************************************************************************************************/
    public void exchangeQuestion(View V) {
        // 10 coins times the static counter, so the price keeps rising across the relaunches this
        // method causes.
        int exchangeRequiredCoins = exchangeQuestionCount * 10;

        if (coins >= exchangeRequiredCoins) {
            coins -= exchangeRequiredCoins;
            ((TextView) findViewById(R.id.tvCoins)).setText(String.valueOf(coins));
            exchangeQuestionCount++;
            ((TextView) findViewById(R.id.tvChangePuzzleCoinsRequired)).setText(String.valueOf(exchangeQuestionCount * 10));

            if(countDownTimer!=null)
                countDownTimer.cancel();
            // Coins are saved before the relaunch so the new instance reads the lower balance in
            // getData.
            saveData();
            finish();
            // Relaunches this activity with its own intent. onCreate then runs again from getData
            // and builds a new Puzzle from the stored level.
            startActivity(getIntent());
        } else {
            if(countDownTimer!=null)
                countDownTimer.cancel();
            saveData();

            finish();
            Intent intent = new Intent(getBaseContext(), NotEnoughCoinsActivity.class);
            intent.putExtra("coinRequiredFor", "Flip Puzzle");
            intent.putExtra("coinsRequired", exchangeRequiredCoins);
            startActivity(intent);
        }
    }

    /************************************************************************************************
     *                        Get Complete solution at specific coin and if there is not enough coin then
     *                                   check for enough coins.
     *                      After every click price of this power up increases
     ************************************************************************************************/
    public void doItForMe(View V) {
        // 50 coins times the static counter: 50, then 100.
        int doItForMeRequiredCoin = doItForMeCount * 50;
        if (coins >= doItForMeRequiredCoin) {
            coins -= doItForMeRequiredCoin;
            doItForMeCount++;
            ((TextView) findViewById(R.id.tvCoins)).setText(String.valueOf(coins));
            ((TextView) findViewById(R.id.tvDoItCoinsRequired)).setText(String.valueOf(doItForMeCount * 50));

            // The countdown stops so Time Up can't interrupt the 2500 ms wait below.
            if(countDownTimer!=null)
                countDownTimer.cancel();

            // Writes the full answer into every box of every equation, including boxes already
            // filled, and marks each one green.
            for (Equation equation : puzzle.equations) {
                int equationStartIndex=equation.startIndex;
                int equationOrientation=equation.orientation;

                // Horizontal equations step one box, vertical ones a full row of 9 boxes
                int equationStep;
                if(equationOrientation==1)
                    equationStep=1;
                else
                    equationStep=9;

                for (int x=0;x<5;x++){
                    // Same index rule as showPuzzle: the step is 1 for orientation 1, otherwise 9.
                    LinearLayout ll_gamePlayBox = (LinearLayout) gamePlayBoxes.get(equationStartIndex+(x*equationStep));

                    // The green background goes on the outer grid box, even when a dropped option
                    // sits inside it.
                    ll_gamePlayBox.setVisibility(View.VISIBLE);
                    ll_gamePlayBox.setBackgroundResource(R.drawable.bg_rounded_corners_green_with_border);
                    // a dropped option holds its text in a box of its own
                    if (ll_gamePlayBox.getChildAt(0) instanceof LinearLayout)
                        ll_gamePlayBox = (LinearLayout) ll_gamePlayBox.getChildAt(0);

                    // After the step above, this reaches the TextView whether or not an option was
                    // dropped into the box.
                    TextView tv_gamePlayBox = (TextView) ll_gamePlayBox.getChildAt(0);

                    switch (x){
                        case 0:
                            tv_gamePlayBox.setText(String.valueOf(equation.firstOperand));
                            break;
                        case 1:
                            tv_gamePlayBox.setText(equation.operator);
                            break;
                        case 2:
                            tv_gamePlayBox.setText(String.valueOf(equation.secondOperand));
                            break;
                        case 3:
                            tv_gamePlayBox.setText("=");
                            break;
                        case 4:
                            tv_gamePlayBox.setText(String.valueOf(equation.result));
                    }
                }
                // One sound per equation; each call replaces the player of the one before.
                playEquationDoneSound();
            }

            // Saves the lower coin balance, and the puzzle id as the level, just as a normal win
            // does.
            saveData();
            // Moves on after a fixed 2500 ms, however many equations there are.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    Intent intent = new Intent(getBaseContext(), GoToNextLevelActivity.class);
                    startActivity(intent);
                }
            }, 2500);
        } else {
            if(countDownTimer!=null)
                countDownTimer.cancel();
            saveData();

            finish();
            Intent intent = new Intent(getBaseContext(), NotEnoughCoinsActivity.class);
            intent.putExtra("coinRequiredFor", "Solve For Me");
            intent.putExtra("coinsRequired", doItForMeRequiredCoin);
            startActivity(intent);
        }
    }

    /******************************************************************
     *               Instruction layout
     ******************************************************************/
    private void showInstruction(){
        // Shown only when onCreate finds level 0.
        LinearLayout ll= findViewById(R.id.llInstruction);
        ll.setVisibility(View.VISIBLE);
    }

    /******************************************************************
     *               Timer Layout
     ******************************************************************/
    private void hideTimer(){
        // Called only on level 0, where no countdown is started.
        LinearLayout ll= findViewById(R.id.llTimerBox);
        ll.setVisibility(View.INVISIBLE);
    }

    /******************************************************************
     *                    Load Ads
     ******************************************************************/
    private void loadAds() {
        // The ad container appears at once, while the SDK setup and the banner request wait 2000
        // ms on the main thread.
        LinearLayout ll= findViewById(R.id.llBottomAd);
        ll.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The SDK is initialised with the app id before the first request is made.
                MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
                AdView mAdView = findViewById(R.id.adViewBottom);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }, 2000);
    }

    /******************************************************************
     *              Blink Power Ups
     ******************************************************************/
    private void blinkPowerUps(){
        // Looked up once and captured by the repeating task below.
        final LinearLayout llPause=findViewById(R.id.ll_pause);
        final LinearLayout llHint=findViewById(R.id.ll_hint);
        final LinearLayout llAddTime=findViewById(R.id.ll_addTime);
        final LinearLayout llFlipQuestion=findViewById(R.id.ll_flipQuestion);
        final LinearLayout llDoIt=findViewById(R.id.ll_doIt);
        timer=new Timer();
        // java.util.Timer runs tasks on its own thread, so each step posts its view changes to the
        // UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                GamePlayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every second all five buttons get their normal background, then one
                        // turns violet, in the order pause, hint, add time, flip, solve.
                        llPause.setBackgroundResource(R.drawable.bg_sky);
                        llHint.setBackgroundResource(R.drawable.button_bg_rounded_corners);
                        llAddTime.setBackgroundResource(R.drawable.button_bg_rounded_corners);
                        llFlipQuestion.setBackgroundResource(R.drawable.button_bg_rounded_corners);
                        llDoIt.setBackgroundResource(R.drawable.button_bg_rounded_corners);
                        if(powerUpBackColorToggle==1){
                            llPause.setBackgroundResource(R.drawable.button_bg_flat_corners_violet);
                            powerUpBackColorToggle=2;
                        } else if(powerUpBackColorToggle==2){
                            llHint.setBackgroundResource(R.drawable.button_bg_rounded_corners_violet);
                            powerUpBackColorToggle=3;
                        } else if(powerUpBackColorToggle==3){
                            llAddTime.setBackgroundResource(R.drawable.button_bg_rounded_corners_violet);
                            powerUpBackColorToggle=4;
                        } else if(powerUpBackColorToggle==4){
                            llFlipQuestion.setBackgroundResource(R.drawable.button_bg_rounded_corners_violet);
                            powerUpBackColorToggle=5;
                        } else if(powerUpBackColorToggle==5){
                            llDoIt.setBackgroundResource(R.drawable.button_bg_rounded_corners_violet);
                            powerUpBackColorToggle=1;
                        }
                    }
                });
            }
        }, 0, 1000);

    }

    /******************************************************************
     *             Initial option blink
     ******************************************************************/
    private void initialOptionBlink(){
        // Tutorial only. A single Timer thread runs all the tasks scheduled below.
        timer=new Timer();

        for(int panelIndex = 0; panelIndex < panelBoxes.size(); panelIndex++) {
            final LinearLayout ll_PanelBox = (LinearLayout) panelBoxes.get(panelIndex);

            try {
                // A box with no tag, or a tag that isn't a number, makes the lookup below throw,
                // and the empty catch skips it.
                if (ll_PanelBox.getTag() != "") {

                        final LinearLayout ll_GamePlayBox = (LinearLayout) gamePlayBoxes.get(Integer.parseInt(ll_PanelBox.getTag().toString()));

                        // Each option gets four fixed-rate tasks, all starting at once: highlight
                        // every 1500 ms and clear every 2500 ms. The option and its blank light up
                        // again at 1500 and 3000 ms and clear at 2500 and 5000 ms, an uneven blink
                        // that pairs each option with its blank. The tasks run until onDestroy
                        // cancels timer.
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                GamePlayActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_PanelBox.setBackgroundResource(R.drawable.bg_rounded_corners_violet_with_border);
                                    }
                                });
                            }
                        }, 0, 1500);

                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                GamePlayActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_PanelBox.setBackgroundResource(R.drawable.bg_rounded_corners_transparent_white);
                                    }
                                });
                            }
                        }, 0, 2500);


                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                GamePlayActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_GamePlayBox.setBackgroundResource(R.drawable.bg_rounded_corners_green_with_border);
                                    }
                                });
                            }
                        }, 0, 1500);

                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                GamePlayActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_GamePlayBox.setBackgroundResource(R.drawable.bg_rounded_corners_transparent_white);
                                    }
                                });
                            }
                        }, 0, 2500);

                }
            }catch (Exception e) {
            }
        }
    }



    /***************************************************************
     *                  Back to Menu
     ***************************************************************/
    public void GoToMenu(View V){
        // Leaves for the menu without calling saveData.
        if(countDownTimer!=null)
            countDownTimer.cancel();
        finish();
        Intent intent = new Intent(getBaseContext(), MenuActivity.class);
        startActivity(intent);
    }

    /***************************************************************
     *                  Disable back key for this activity
     ***************************************************************/
    @Override
    public void onBackPressed() {
    }

    /***************************************************************
     *       Stop the countdown and blinks, let the sounds go
     ***************************************************************/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the blink tasks, whose thread would otherwise keep posting to views of
        // a destroyed activity.
        timer.cancel();
        if(countDownTimer!=null)
            countDownTimer.cancel();
        // Both players are released so their native resources go away with the activity.
        if(alertPlayer!=null)
            alertPlayer.release();
        if(mPlayer!=null)
            mPlayer.release();
    }






    /******************************************************************
     *          Drag And Drop Listener and Its Callback
     ******************************************************************/
    class MyDragListener implements View.OnDragListener {
        /**
         * An inner class, so it can lower optionRemaining and call checkGameStatus on the
         * activity.
         */
        @Override
        public boolean onDrag(View v, DragEvent event) {

            // Only drops are handled. Returning true for every event, ACTION_DRAG_STARTED
            // included, is what keeps this view receiving the later drop.
            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    // a blank that holds a dropped option already takes no other
                    if (((LinearLayout) v).getChildAt(0) instanceof LinearLayout)
                        break;
                    // Dropped, reassign View to ViewGroup
                    View view = (View) event.getLocalState();
                    // The local state is the panel box MyTouchListener passed to startDrag, and it
                    // must leave its parent before it can be added here.
                    ViewGroup owner = (ViewGroup) view.getParent();
                    owner.removeView(view);

                    LinearLayout container = (LinearLayout) v;
                    // Removes the blank's own TextView, which is why checkGameStatus and doItForMe
                    // later find a LinearLayout as first child and look one level deeper.
                    container.removeAllViews();
                    container.addView(view);
                    // Once placed, an option can't be dragged again.
                    view.setOnTouchListener(null);
                    view.setVisibility(View.VISIBLE);
                    // Clears the yellow colour set when the drag began.
                    view.setBackgroundResource(0);
                    // The empty tag marks the option as used for showHint and initialOptionBlink.
                    view.setTag("");
                    // The count drops first, so the check run by the last drop sees zero and
                    // evaluates the whole board.
                    optionRemaining--;
                    checkGameStatus();
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /******************************************************************
     *          Drag And Drop Touch Listener And its callback
     ******************************************************************/
    private final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // A drag starts on touch down; every other event returns false.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                // The view itself becomes the local state that MyDragListener reads back. The clip
                // data is empty because nothing ever reads it.
                view.startDrag(data, shadowBuilder, view, 0);
                // Yellow marks the option while it is being dragged.
                view.setBackgroundResource(R.drawable.bg_rounded_corners_light_yellow);
                return true;
            } else {
                return false;
            }
        }
    }
}
