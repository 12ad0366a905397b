/*
 * Test screen that holds fixed sample place data, shows it in a text view and wires the register
 * button to a listener that receives this activity.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.places.lib.android.res.R;

import java.util.ArrayList;

public class TestCreatePlace extends Activity {
	private TextView resultView;
	private Button registerButton;
	String title = "TestAddPlace";
	String address = "\u53f0\u5317\u5e02\u7bc4\u4f8b\u8def1\u865f";
	String phone = "phoneTest";
	String website = "websiteTest";
	ArrayList <Integer> ids = new ArrayList<Integer>();
	Double latitude = new Double(25.032057);
	Double longitude = new Double(121.547821);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taiwanyolib_testregisteryoaccount);	
 	    resultView = (TextView) findViewById(R.id.sample);
 	    // The text is built before the ids are added, so its id line reads "[]". By the time the
 	    // button can be clicked, the list holds 1, 3 and 5.
 	    resultView.setText(title + "\n" + address + "\n" + phone + "\n" + website + "\n" + ids + "\n" + latitude + "\n" +
 	    longitude + "\n");
 	    //add dummy id
 	    ids.add(new Integer(1));
 	    ids.add(new Integer(3));
 	    ids.add(new Integer(5));
 	    registerButton = (Button) findViewById(R.id.btn_register);
 	    registerButton.setOnClickListener(new CreatePlaceClickListener(this));
	}

}
