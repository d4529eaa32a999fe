/*
 * Shows the end-of-game figures that the starting intent carries as four int extras (score,
 * percent right, questions asked and correct answers), each in its own labelled text view.
 */
package gardador.dza.logocars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ResultsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view lookups below; any extra that is missing reads as
        // 0.
        setContentView(R.layout.activity_results);

        //Values handed on by the game at game over------------
        Intent intent = getIntent();
        ((TextView)findViewById(R.id.results_score)).setText("Score : "+intent.getIntExtra("score", 0));
        ((TextView)findViewById(R.id.results_sum)).setText("Right : "+intent.getIntExtra("sum", 0)+" %");
        ((TextView)findViewById(R.id.results_total)).setText("Questions : "+intent.getIntExtra("totQuestions", 0));
        ((TextView)findViewById(R.id.results_correct)).setText("Correct : "+intent.getIntExtra("mCorrect", 0));
    }
}
