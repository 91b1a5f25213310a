package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's common activity base (also named ActivityBase, host.ActivityHost and
 * common.BaseActivity in the code): listeners hold screens under this type and cast to the screen
 * they serve.
 */
public class ActivityHost extends AppCompatActivity {
}
