package festival.mst.allfrmtvdoplyer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import unnamed.ItemClickSupport;

/**
 * The launcher: its start control opens the home screen.
 */
public class Start_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ItemClickSupport.LaunchPrefs.checkLaunch(this);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home screen's back opens this screen anew.
                startActivity(new Intent(Start_Activity.this, MainActivitymain.class));
                finish();
            }
        });
    }
}
