/*
 * Shows the options screen, whose play button opens a new easy game and then finishes this screen,
 * so the options screen is not left beneath the game.
 */
package gardador.dza.logocars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Options extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        //Play Button starts a new game------------
        Button Play = findViewById(R.id.play);
        Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntenet = new Intent(Options.this, LogoActivityEasy.class);
                startActivity(myIntenet);
                // Finishing here removes this screen from the back stack once the game has been
                // started.
                finish();
            }
        });
    }
}
