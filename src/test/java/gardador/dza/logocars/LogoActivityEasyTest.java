/*
 * Drives the easy logo game with Robolectric as a user would: each test launches it from the app's
 * own launcher intent, taps the choice buttons, advances the main looper's virtual clock and then
 * reads the views, toasts, dialogs, media players and started intents that follow. Helpers find
 * the right answer by matching the shown logo's resource id against the easy question library, so
 * a tap can be made right or wrong on purpose. Media player hooks set before each test record
 * every player the game creates. The package-manager entries added by install decide which offer
 * apps count as installed.
 */
package gardador.dza.logocars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityEasyTest {

    /**
     * Package names the offers dialog works with; install registers the first and the last, so the
     * middle one stays uninstalled in the offers test.
     */
    private static final String FLAGS_APP = "flags.world_flags.national_flags.flagstar.enterprise.sample.flags.flags";
    private static final String NBA_APP = "enterprisestudio.nbaquiz";
    private static final String LOGO_APP = "carlogoquiz.carlogos.quizlogogame.car.carsymbols.auto.iconmania.logoquiz.cargames.carlogoquiz2018";

    /**
     * The application's package manager is the one install changes through its shadow.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadows of every MediaPlayer the game creates, in creation order, so a test can read the
     * first player's sound resource and state.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void giveMediaPlayerMedia() {
        // The shadow player fails when a data source is set that has no media info; an empty
        // MediaInfo for every source lets any sound resource be set and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private Intent launcherIntent() {
        // The app's own launch intent, so the game starts as it does from the home screen;
        // controller checks that this intent targets the game.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** The game as started by the intent, which must name it. */
    private ActivityController<LogoActivityEasy> controller(Intent intent) {
        // Fails if the manifest's launcher activity is not the game, instead of quietly building
        // the game from a mismatched intent.
        assertEquals(LogoActivityEasy.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LogoActivityEasy.class, intent);
    }

    private LogoActivityEasy launch() {
        // setup runs create, start, postCreate, resume and visible, so the returned game is fully
        // on screen.
        return controller(launcherIntent()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The answer of the question shown, found from its logo in the question library. */
    private static String answerShown(Activity activity) {
        ImageView logo = activity.findViewById(R.id.imageView);
        // The shadow records which drawable resource the image came from, which is the only link
        // from the shown view back to a question.
        int logoId = shadowOf(logo.getDrawable()).getCreatedFromResId();
        int index = 0;
        // Linear search; a logo missing from the images array would run past its end and throw
        // ArrayIndexOutOfBoundsException.
        while (QuestionLibraryEasy.images[index] != logoId) {
            index++;
        }
        // Relies on logo, choices and answer sharing one index in the easy library, as
        // QuestionLibrariesTest checks for every index.
        return new QuestionLibraryEasy().getCorrectAnswer(index);
    }

    private static void answer(Activity activity, boolean right) {
        Button choice1 = activity.findViewById(R.id.choice1);
        Button choice2 = activity.findViewById(R.id.choice2);
        // With two choices and exactly one right, tapping choice1 when firstIsRight equals right
        // gives the wanted outcome; for example, firstIsRight false with right false taps choice1,
        // the wrong one.
        boolean firstIsRight = choice1.getText().toString().equals(answerShown(activity));
        (firstIsRight == right ? choice1 : choice2).performClick();
    }

    private static void waitForNextQuestion() {
        // Advances virtual time by 2 s, so tasks the game posted with a delay run without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void install(String packageName) {
        // The component only has to exist in the shadow package manager; the MAIN/LAUNCHER filter
        // added below is what lets a launch intent be found for the package.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void launcherStartsGameWithLogoChoicesScoreAndLives() {
        LogoActivityEasy game = launch();

        // On a fresh game a logo is drawn, one of the two choices is its answer, the score starts
        // at 0 and lives start at 5.
        assertNotNull(((ImageView) game.findViewById(R.id.imageView)).getDrawable());
        assertEquals("This logo belongs to?", text(game, R.id.question));
        String answer = answerShown(game);
        assertTrue(text(game, R.id.choice1).equals(answer) || text(game, R.id.choice2).equals(answer));
        assertEquals("0", text(game, R.id.score));
        assertEquals("    :  5", text(game, R.id.tv_left));
        // The banner from the layout inflates as an AdView.
        assertTrue(game.findViewById(R.id.adView) instanceof AdView);
        assertFalse(game.isFinishing());
    }

    /**
     * Answers the first question, checks score, lives, toast and sound, that a second tap on the same
     * question counts nothing, then the next question 2 s later.
     */
    private void assertAnswerFeedback(boolean right, String score, String lives, int toastLayout, int sound) {
        LogoActivityEasy game = launch();

        // The two tests below supply right together with the score, lives, toast layout id and
        // sound that they expect.
        answer(game, right);

        assertEquals(score, text(game, R.id.score));
        assertEquals(lives, text(game, R.id.tv_left));
        // The id of the toast's custom view tells which toast layout was shown.
        assertEquals(toastLayout, ShadowToast.getLatestToast().getView().getId());
        // players.get(0) is the first player created, the one made for this answer's sound.
        assertEquals(sound, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        answer(game, right);
        assertEquals(score, text(game, R.id.score));
        assertEquals(lives, text(game, R.id.tv_left));
        // The size staying 1 shows that the repeated tap made no second sound.
        assertEquals(1, players.size());
        ImageView logo = game.findViewById(R.id.imageView);
        // Clearing the logo first means that a drawable present after the wait can only come from
        // the next question.
        logo.setImageDrawable(null);
        waitForNextQuestion();
        assertNotNull(logo.getDrawable());
    }

    @Test
    public void rightAnswerScoresTenWithCorrectToastAndWinSoundThenNextQuestion() {
        // Right answer: the score goes from 0 to 0 + 10 = 10 and lives stay at 5.
        assertAnswerFeedback(true, "10", "    :  5", R.id.custom_layout1, R.raw.win264462veilerkickrock2);
    }

    @Test
    public void wrongAnswerCostsFiveAndALifeWithWrongToastAndSoundThenNextQuestion() {
        // Wrong answer: the score goes from 0 to 0 - 5 = -5 and lives drop from 5 to 4.
        assertAnswerFeedback(false, "-5", "    :  4", R.id.custom_layout, R.raw.wrong331912kevinvg207);
    }

    @Test
    public void lastLifeLostStartsResultsWithTheGameFiguresAndEndsTheGame() {
        LogoActivityEasy game = launch();
        // Three right and then five wrong answers give a score of 3 * 10 - 5 * 5 = 5, lives of 5 -
        // 5 = 0, 8 questions and 3 correct.
        for (int i = 0; i < 3; i++) {
            answer(game, true);
            waitForNextQuestion();
        }
        for (int i = 0; i < 4; i++) {
            answer(game, false);
            waitForNextQuestion();
        }
        // With one life left nothing has been started yet; only losing the last life ends the
        // game.
        assertNull(shadowOf(game).getNextStartedActivity());

        answer(game, false);

        Intent results = shadowOf(game).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(5, results.getIntExtra("score", -1));
        // 37 is consistent with 3 of 8 as a whole percent with the fraction dropped: 300 / 8 = 37.
        assertEquals(37, results.getIntExtra("sum", -1));
        assertEquals(8, results.getIntExtra("totQuestions", -1));
        assertEquals(3, results.getIntExtra("mCorrect", -1));
        // The game closes itself after handing over the figures.
        assertTrue(game.isFinishing());
        // The interstitial stand-in never loads, so nothing else is started.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void resultsScreenShowsTheFourValuesItWasStartedWith() {
        // Built directly with chosen extras, including a negative score, so the formatting is
        // checked without playing a game.
        Intent intent = new Intent(context, ResultsActivity.class)
                .putExtra("score", -15).putExtra("sum", 37).putExtra("totQuestions", 8).putExtra("mCorrect", 3);

        Activity results = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();

        assertEquals("Score : -15", text(results, R.id.results_score));
        assertEquals("Right : 37 %", text(results, R.id.results_sum));
        assertEquals("Questions : 8", text(results, R.id.results_total));
        assertEquals("Correct : 3", text(results, R.id.results_correct));
    }

    @Test
    public void backOpensOptionsWhosePlayStartsAFreshGame() {
        LogoActivityEasy game = launch();
        // One wrong answer first, so that a fresh game can be told apart by its reset score and
        // lives.
        answer(game, false);

        // This is the on-screen back button, not the device key, and it leaves through the options
        // screen.
        game.findViewById(R.id.back).performClick();

        assertTrue(game.isFinishing());
        Intent toOptions = shadowOf(game).getNextStartedActivity();
        assertEquals(Options.class.getName(), toOptions.getComponent().getClassName());
        Activity options = Robolectric.buildActivity(Options.class, toOptions).setup().get();
        options.findViewById(R.id.play).performClick();
        assertTrue(options.isFinishing());
        Intent toGame = shadowOf(options).getNextStartedActivity();
        // controller asserts that the play button's intent targets the game class.
        LogoActivityEasy fresh = controller(toGame).setup().get();
        assertFalse(fresh.isFinishing());
        // The score is 0 and lives are 5 again, not the -5 and 4 of the game left behind.
        assertEquals("0", text(fresh, R.id.score));
        assertEquals("    :  5", text(fresh, R.id.tv_left));
    }

    @Test
    public void quitAsksBeforeMovingTheTaskToTheBack() {
        LogoActivityEasy game = launch();

        game.findViewById(R.id.quit).performClick();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Not cancelable, so only its buttons close it.
        assertFalse(shadowOf(exit).isCancelable());
        assertEquals("EXIT !!!", ((TextView) exit.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Do you really want to close this App !!!",
                ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The negative button only dismisses the dialog: the task is not moved and the game does
        // not finish.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the looper lets the dismissal run before its effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(shadowOf(game).isTaskMovedToBack());
        assertFalse(game.isFinishing());

        game.findViewById(R.id.quit).performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button moves the task to the back while the game stays alive.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(game).isTaskMovedToBack());
        assertFalse(game.isFinishing());
    }

    /**
     * Opens the offers dialog and checks that it is showing, cannot be cancelled and has no title
     * bar.
     */
    private Dialog openOffers(Activity game) {
        game.findViewById(R.id.offers).performClick();
        Dialog offers = ShadowDialog.getLatestDialog();
        assertTrue(offers.isShowing());
        assertFalse(shadowOf(offers).isCancelable());
        assertTrue(offers.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        return offers;
    }

    @Test
    public void offersLaunchInstalledAppsForFiveLivesOnceEachElseOpenTheStore() {
        // Only the first and third offer apps are installed; the second is left out so that its
        // offer falls back to the store.
        install(FLAGS_APP);
        install(LOGO_APP);
        LogoActivityEasy game = launch();

        // The next button launches the first installed offer app and adds 5 lives, so 5 becomes
        // 10.
        openOffers(game).findViewById(R.id.dialogNext).performClick();
        assertEquals(FLAGS_APP, shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("    :  10", text(game, R.id.tv_left));
        // Pressing it again launches the same app but adds nothing, so each app grants lives only
        // once.
        openOffers(game).findViewById(R.id.dialogNext).performClick();
        assertEquals(FLAGS_APP, shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("    :  10", text(game, R.id.tv_left));

        Dialog offers = openOffers(game);
        // The third app's own button closes the dialog, launches that app and adds 5 more lives,
        // so 10 becomes 15.
        offers.findViewById(R.id.app3).performClick();
        assertFalse(offers.isShowing());
        assertEquals(LOGO_APP, shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("    :  15", text(game, R.id.tv_left));

        // The second app is not installed, so its button opens its store details page by URL and
        // adds no lives.
        openOffers(game).findViewById(R.id.app2).performClick();
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + NBA_APP), store.getData());
        assertEquals("    :  15", text(game, R.id.tv_left));

        offers = openOffers(game);
        // Back closes the dialog without starting anything.
        offers.findViewById(R.id.btnBack).performClick();
        assertFalse(offers.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void deviceBackKeepsTheGameAndResumeShowsTheKeptScore() {
        ActivityController<LogoActivityEasy> controller = controller(launcherIntent()).setup();
        LogoActivityEasy game = controller.get();
        answer(game, true);

        // Both halves of the press are sent, as on a device, so the game reacts whether it handles
        // key down or key up.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // Back moves the task behind others instead of finishing, so the game object survives.
        assertTrue(shadowOf(game).isTaskMovedToBack());
        assertFalse(game.isFinishing());
        // A full stop and restart cycle must keep the score of 10 earned before leaving.
        controller.pause().stop().restart().start().resume();
        assertEquals("10", text(game, R.id.score));
    }

    @Test
    public void launcherStartOnTopOfAnExistingTaskFinishesOnlyThatInstance() {
        // The controller is built but not created yet, so the task-root flag can be set before
        // onCreate runs.
        ActivityController<LogoActivityEasy> fromLauncher = controller(launcherIntent());
        shadowOf(fromLauncher.get()).setIsTaskRoot(false);
        // Started from the launcher while the app's task already has a root, the game finishes
        // itself during create.
        assertTrue(fromLauncher.create().get().isFinishing());

        // An explicit intent, as from the options screen, with the same not-root state must not
        // finish.
        ActivityController<LogoActivityEasy> fromOptions =
                Robolectric.buildActivity(LogoActivityEasy.class, new Intent(context, LogoActivityEasy.class));
        shadowOf(fromOptions.get()).setIsTaskRoot(false);
        assertFalse(fromOptions.create().get().isFinishing());
    }
}
