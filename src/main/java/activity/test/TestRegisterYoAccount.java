/*
 * Test screen that shows a fixed set of account details and submits them on click. onCreate
 * displays the six values one per line, and the register button's RegisterClickListener copies the
 * same fields into a Bundle for RegisterThread.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.d.a.a.a.ResourceIds.Ids;
import com.d.a.a.a.ResourceIds.Layouts;

public class TestRegisterYoAccount extends Activity {

	/**
	 * Package-private so that RegisterClickListener can read each value when building the request
	 * Bundle.
	 */
	String username = "testuser5";
    String password = "YOUR_PASSWORD";
    String email = "testuser@mail.example";
    String gender = "male";
    String birthday = "1983-12-6";
    String hometown = "Taipei";
	private TextView sampleText;
	private Button registerButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Layouts.taiwanyolib_testregisteryoaccount);
		
		sampleText = (TextView) findViewById(Ids.sample);
		sampleText.setText(username + "\n" +
				password + "\n" +
				email + "\n" +
				gender + "\n" + birthday + "\n" +
				hometown);
		registerButton = (Button) findViewById(Ids.btn_register);
		registerButton.setOnClickListener(new RegisterClickListener(this));
	}
}
