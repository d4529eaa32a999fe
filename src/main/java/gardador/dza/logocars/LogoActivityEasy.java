/*
 * Runs the easy logo quiz screen. It shows a random question, image and two choices from
 * QuestionLibraryEasy, scores each tap on a choice button, and ends the round when the lives
 * counter falls to zero or below. onCreate sets up the ads, views and listeners and shows the
 * first question. onClick accepts one answer per question, updates score and lives, and calls
 * updateQuestion two seconds later, which clears mAnswered so answering opens again. When lives
 * run out the totals go to ResultsActivity as extras, and an offers dialog can open or install
 * other apps and grant extra lives.
 */
package gardador.dza.logocars;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class LogoActivityEasy extends Activity {

    /**
     * Source of every question: updateQuestion reads the question text, both choices, the correct
     * answer and the image from it by the same index.
     */
    private QuestionLibraryEasy mQuestionLibrary = new QuestionLibraryEasy();

    /**
     * Gains 10 per correct answer and loses 5 per wrong one, so it can go negative; updateScore
     * displays it.
     */
    private int mScore = 0;
    /**
     * Count launches per offer; only the first launch of each offer adds lives, and the counts
     * reset whenever a new instance of this activity is created.
     */
    private int mOffer2Launches =0;
    private int mOffer3Launches =0;
    private int mOffer1Launches =0;
    /**
     * Lives remaining, starting at 5; each wrong answer takes one and the first launch of each of
     * the three offers adds five, and the round ends at zero or below.
     */
    private int left = 5;
    /**
     * While this is 0 a wrong tap takes the penalty branch; the value 1 makes one wrong tap cost
     * nothing and resets it to 0.
     */
    private int tempifleft = 0;
    private int mCorrect = 0;
    /**
     * Counts wrong answers downward as negative numbers, so mCorrect - mWrong is the total number
     * of answers given.
     */
    private int mWrong = 0;
    /**
     * Set by the first accepted tap on a question and cleared by updateQuestion, so extra taps
     * during the two-second delay are ignored.
     */
    private boolean mAnswered = false;
    /**
     * Bound for r.nextInt, so random indices run from 0 to length - 1.
     */
    private int mQuestionLibrarylength = QuestionLibraryEasy.mQuestions.length;
    /**
     * Offset added to every random index; it stays 0 here, so the index is the random draw itself.
     */
    private int mQuestionsNumber = 0;
    /**
     * Static, so these views are shared by every instance; they are reassigned each time onCreate
     * runs.
     */
    private static Button button_quit;
    private static TextView tv_left;
    private Button Offers;
    private String mAnswer;
    private TextView mScoreView;
    private TextView mQuestionView;
    private Button mButtonChoice1;
    private Button mButtonChoice2;
    private ImageView mImageView;
    private InterstitialAd interstitial;
    Random r;
    /**
     * Inflated once in onCreate and reused as the content of every wrong and correct toast.
     */
    View viewLayout;
    View viewLayout1;

    @Override
    public void onResume(){
        super.onResume();
        // Refreshes the score text when the screen comes back, for example after moveTaskToBack
        // sent it to the background.
        updateScore(mScore);
    }

    @Override
    protected void onPause(){

        super.onPause();
    }

    @Override
    public void onDestroy(){

        super.onDestroy();

    }

    @Override
    protected void onStop() {

        super.onStop();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_easy);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();

        // Prepare the Interstitial Ad Activity
        interstitial = new InterstitialAd(LogoActivityEasy.this);

        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

        // Interstitial ad request Loading the Interstitial.
        interstitial.loadAd(adRequest);

        // Prepare an Interstitial Ad Listener
        interstitial.setAdListener(new AdListener() {
        });

        //Bannerview--------------------
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);


        //Random number---------------------------
        r = new Random();

        //Back Button on Second page------------
        Button Backs = findViewById(R.id.back);
        // Returns to Options and finishes this screen, so the current score and lives are dropped.
        Backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntenet = new Intent(LogoActivityEasy.this, Options.class);
                startActivity(myIntenet);
                finish();
            }
        });

        //Offers Dialog window button-------------
        Offers = findViewById(R.id.offers);

        //Main layout item Instancess--------------
        mScoreView = findViewById(R.id.score);
        mQuestionView = findViewById(R.id.question);
        mButtonChoice1 = findViewById(R.id.choice1);
        mButtonChoice2 = findViewById(R.id.choice2);
        tv_left = findViewById(R.id.tv_left);
        mImageView = findViewById(R.id.imageView);

        //Inflater for wrong and correct answer-------------
        LayoutInflater layoutInflater = getLayoutInflater();
        // Both toast layouts are built once here rather than on each answer.
        viewLayout = layoutInflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_layout));
        viewLayout1 = layoutInflater.inflate(R.layout.custom_correct, findViewById(R.id.custom_layout1));

        //function call for randowm questions and its answer
        updateQuestion(r.nextInt(mQuestionLibrarylength));
        updateScore(mScore);

        //Close this instance if it was started again from the launcher on top of an existing task----------
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                // The first question is already loaded by this point; a duplicate instance returns
                // here before the quit and offers listeners are attached.
                finish();
                return;
            }
        }

        //Quit button of dialog window on main page----------
        onButtonClickListener();
    }

    //Function for clicking Answer buttons----------
    public void onClick(View view) {
        //Correct Answer--------Wrong Answer
        //all the things occur in correct and wrong--
        Button answer = (Button)view;
        // A question takes one answer: later taps are ignored until the next question is shown.
        if(mAnswered){
            return;
        }

        // Correct branch: win sound, correct toast, +10 points, then a new question after two
        // seconds.
        if(answer.getText()== mAnswer){
            mAnswered = true;
            MediaPlayer mediaPlayer=MediaPlayer.create(LogoActivityEasy.this, R.raw.win264462veilerkickrock2);
            // Each tap creates its own player, and releasing it on completion frees that player
            // once its sound ends.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();

            final Toast toast1 = Toast.makeText(this, "Toast:Gravity.TOP", Toast.LENGTH_SHORT);
            toast1.setGravity(Gravity.CENTER, 0, 0);
            setFinishOnTouchOutside(false);
            toast1.setView(viewLayout1);
            toast1.show();

            mCorrect++;
            mScore +=10;
            updateScore(mScore);

            // The Handler is created on the UI thread, so the delayed updateQuestion runs there;
            // taps stay blocked for the 2000 ms wait.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateQuestion(r.nextInt(mQuestionLibrarylength));
                }
            }, 2000);
        }
        else if(tempifleft == 0){
            // Wrong branch: lock the question, show the wrong toast and sound, take 5 points and
            // one life, then move on after two seconds.
            mAnswered = true;

            final Toast toast = Toast.makeText(this, "Toast:Gravity.TOP", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(viewLayout);
            setFinishOnTouchOutside(false);
            toast.show();

            MediaPlayer mediaPlayer=MediaPlayer.create(LogoActivityEasy.this, R.raw.wrong331912kevinvg207);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();

            // Decrements, so mWrong holds minus the number of wrong answers.
            mWrong--;
            mScore -=5;
            updateScore(mScore);
            left--;
            // Shows the remaining lives after the fixed label spacing.
            tv_left.setText("    :  "+left);

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateQuestion(r.nextInt(mQuestionLibrarylength));
                }
            }, 2000);

            updateScore(mScore);
        }
        else if(tempifleft == 1){
            tempifleft = 0;
        }
            // Checked after every accepted tap, whichever branch ran.
            if(left <= 0){

                 // Percentage correct by integer division: with 3 correct and 5 wrong, mWrong is
                 // -5, the total is 8, and sum is 300 / 8 = 37.
                 int sum = mCorrect*100/(mCorrect-mWrong);
                 int totQuestions = (mCorrect-mWrong);
                // Hands score, percentage, total and correct count to the results screen and
                // finishes this one, so Back does not return to a finished round.
                Intent intent = new Intent(LogoActivityEasy.this, ResultsActivity.class);
                intent.putExtra("score", mScore);
                intent.putExtra("sum", sum);
                intent.putExtra("totQuestions", totQuestions);
                intent.putExtra("mCorrect", mCorrect);
                startActivity(intent);
                finish();
                // The interstitial is shown only if its load has completed; otherwise nothing is
                // shown.
                if(interstitial.isLoaded()){
                    interstitial.show();
                }
        }
    }

    //UpdateScore Function------------
    private void updateScore(int score){
        // Concatenating with "" turns the int into text, so setText does not treat the number as a
        // string resource id.
        mScoreView.setText(""+score);
    }

    //Function UpdateQuestion for new Coming random questios
    private void updateQuestion(int r){
        // Cleared even when the score is 5000 or more, so answering always opens again.
        mAnswered = false;

        // At 5000 points or more the views keep the previous question and answer, so the same
        // question is asked again.
        if(mScore < 5000) {
            mQuestionView.setText(mQuestionLibrary.getQuestion(mQuestionsNumber+r));

            // The images array is indexed in step with the questions, so the picture matches the
            // question text.
            int imageSelected = QuestionLibraryEasy.images[mQuestionsNumber+r];
            mImageView.setImageResource(imageSelected);

            mButtonChoice1.setText(mQuestionLibrary.getChoice(mQuestionsNumber+r, 1));
            mButtonChoice2.setText(mQuestionLibrary.getChoice(mQuestionsNumber+r, 2));

            mAnswer = mQuestionLibrary.getCorrectAnswer(mQuestionsNumber+r);
        }
    }


    //Quit Button of Main page
    public void onButtonClickListener(){

        button_quit = findViewById(R.id.quit);
        button_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder a_builder = new AlertDialog.Builder(LogoActivityEasy.this);
                a_builder.setMessage("Do you really want to close this App !!!")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes sends the whole task to the background instead of finishing,
                                // so the round's state survives.
                                moveTaskToBack(true);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = a_builder.create();
                alert.setTitle("EXIT !!!");

                alert.show();
            }
        });

        // Attached here, so the offers button only responds once onCreate has passed the task-root
        // check.
        Offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OffersDialog();

            }
        });
    }


    public void OffersDialog(){

        // Not cancelable, so only its four buttons close it.
        final Dialog dialogOffers = new Dialog(LogoActivityEasy.this);
        dialogOffers.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the dialog layout's own shape show without a
        // default frame.
        if (dialogOffers.getWindow() != null) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            dialogOffers.getWindow().setBackgroundDrawable(colorDrawable);
        }
        dialogOffers.setContentView(R.layout.dialog_correct);
        dialogOffers.setCancelable(false);
        dialogOffers.show();

        Button App1 = dialogOffers.findViewById(R.id.dialogNext);
        Button App2 = dialogOffers.findViewById(R.id.app2);
        Button App3 = dialogOffers.findViewById(R.id.app3);
        Button BtnBack = dialogOffers.findViewById(R.id.btnBack);

        App1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOffers.dismiss();
                final String your_apppackagename ="flags.world_flags.national_flags.flagstar.enterprise.sample.flags.flags";
                PackageManager packageManager = getPackageManager();
                ApplicationInfo applicationInfo = null;
                // getApplicationInfo throws NameNotFoundException when the package is not
                // installed, leaving applicationInfo null and choosing the store path below.
                try {
                    applicationInfo = packageManager.getApplicationInfo(your_apppackagename, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (applicationInfo == null) {
                    // if your app not exist this code go to playstroe
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + your_apppackagename)));
                } else {
                    // if your app is exist this code is Launched the app
                    Intent LaunchIntent = packageManager.getLaunchIntentForPackage(your_apppackagename);
                    startActivity(LaunchIntent);
                    // Counted only after a launch, so opening the store page never grants lives;
                    // the first launch adds 5 and later launches add none.
                    mOffer1Launches++;
                    if(mOffer1Launches ==1){
                        left = left + 5;
                        tv_left.setText("    :  "+left);
                    }
                }
            }
        });

        App2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOffers.dismiss();
                // Same flow as the first offer, with its own package and launch counter.
                final String your_apppackagename ="enterprisestudio.nbaquiz";
                PackageManager packageManager = getPackageManager();
                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = packageManager.getApplicationInfo(your_apppackagename, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (applicationInfo == null) {
                    // if your app not exist this code go to playstroe
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + your_apppackagename)));
                } else {
                    // if your app is exist this code is Launched the app
                    Intent LaunchIntent = packageManager.getLaunchIntentForPackage(your_apppackagename);
                    startActivity(LaunchIntent);
                    mOffer2Launches++;
                    if(mOffer2Launches ==1){
                        left = left + 5;
                        tv_left.setText("    :  "+left);
                    }
                }
            }
        });

        App3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOffers.dismiss();
                // Same flow again for the third offer, tracked by mOffer3Launches.
                final String your_apppackagename ="carlogoquiz.carlogos.quizlogogame.car.carsymbols.auto.iconmania.logoquiz.cargames.carlogoquiz2018";
                PackageManager packageManager = getPackageManager();
                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = packageManager.getApplicationInfo(your_apppackagename, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (applicationInfo == null) {
                    // if your app not exist this code go to playstroe
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + your_apppackagename)));
                } else {
                    // if your app is exist this code is Launched the app
                    Intent LaunchIntent = packageManager.getLaunchIntentForPackage(your_apppackagename);
                    startActivity(LaunchIntent);
                    mOffer3Launches++;

                    if(mOffer3Launches ==1){
                        left = left + 5;
                        tv_left.setText("    :  "+left);
                    }

                }
            }
        });

        // Closes the dialog without launching anything or changing lives.
        BtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOffers.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Back keeps this activity alive in the background rather than finishing it, so the
        // current round can be resumed.
        moveTaskToBack(true);
        updateScore(mScore);

    }
}
