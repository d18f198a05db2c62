/*
 * Small full-width window that asks for a playlist name and opens the keyboard on the input.
 * Create returns the typed name to the caller under EXTRA_ALBUM_TITLE with RESULT_OK, while Cancel
 * closes without setting a result.
 */
package festival.mst.allfrmtvdoplyer;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MakePlaylistActivity extends Activity {

    private TextView promptText;
    private EditText playlistInput;
    private Button createButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Has to come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_playlist);
        // Applied after the content is set: the window takes the full screen width while its
        // height wraps the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        promptText = findViewById(R.id.prompt);
        playlistInput = findViewById(R.id.playlist);
        // Posted with a 200 ms delay so the keyboard request runs after the view is attached and
        // can accept input.
        playlistInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(playlistInput, 0);
            }
        }, 200);

        createButton = findViewById(R.id.create);
        createButton.setOnClickListener(createClickListener);
        Button cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String prompt = getString(R.string.create_playlist);
        promptText.setText(String.format(prompt, ""));
    }

    private View.OnClickListener createClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            String name = playlistInput.getText().toString();
            // getText().toString() gives a non-null string, so the length test decides. Any
            // non-empty text, even spaces, is accepted; empty input keeps the window open and
            // shows a toast.
            if (name != null && name.length() > 0) {
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", name));
                finish();
            } else {

                Toast.makeText(MakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_LONG).show();
            }
        }
    };
}
