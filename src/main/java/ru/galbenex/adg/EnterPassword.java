/*
 * Runs a five-digit keypad that either saves a new password or checks an entered one against
 * default shared preferences. onCreateView inflates the layout, reads the "create_password"
 * argument and calls initializate. initializate binds the ten digit buttons to enter_text, the
 * clear button to a backspace handler, and the OK button to save or verify. enter_text and the
 * backspace handler share pass_position and the pass_1 to pass_5 fields. On a successful check the
 * activity's Init runs and a MainFA fragment replaces the MainFrame container; in create mode the
 * activity finishes after saving.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class EnterPassword extends Fragment {
	
	/**
	 * Default shared preferences, set in onCreateView before initializate runs; the OK handler
	 * reads and writes the "password" and "password_enabled" keys here.
	 */
	SharedPreferences sp;
	
	View v;
	Button btn_0, btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9, btn_clear, btn_ok;
	EditText et1,et2,et3,et4,et5;
	
	/**
	 * Each holds one digit, and an empty string marks an unfilled slot, which is what the OK
	 * handler tests with length()>0.
	 */
	String pass_1 = "";
	String pass_2 = "";
	String pass_3 = "";
	String pass_4 = "";
	String pass_5 = "";
	
	/**
	 * Slot that the next digit fills, from 1 to 5; 6 means all five are filled.
	 */
	int pass_position = 1;
	
	/**
	 * Set from the fragment arguments; it selects the title, whether the notice dialog appears and
	 * which branch the OK button takes.
	 */
	boolean create_password = false;
	
	/**
	 * Shared by all ten digit buttons; the text of the pressed button is what gets stored, so the
	 * layout's button labels decide the digits.
	 */
	View.OnClickListener cifra = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Button b = (Button) v;
			enter_text(b.getText().toString());
		}
	};
	
	/**
	 * Stores the digit in the slot at pass_position, shows a bullet in that field instead of the
	 * digit, advances the position and moves focus to the next field. For example, at position 3
	 * pressing "7" sets pass_3 to "7" and the position to 4. At position 6 no branch matches, so
	 * extra presses are ignored.
	 */
	void enter_text(String text){
		if (pass_position == 1){
			et1.setText("•");
			pass_position = 2;
			et2.requestFocus();
			
			pass_1 = text;
		}
		else if (pass_position == 2){
			et2.setText("•");
			pass_position = 3;
			et3.requestFocus();
			
			pass_2 = text;
		}
		else if (pass_position == 3){
			et3.setText("•");
			pass_position = 4;
			et4.requestFocus();
			
			pass_3 = text;
		}
		else if (pass_position == 4){
			et4.setText("•");
			pass_position = 5;
			et5.requestFocus();
			
			pass_4 = text;
		}
		else if (pass_position == 5){
			et5.setText("•");
			pass_position = 6;
			
			pass_5 = text;
		}
	}
	
	void initializate(){
		
		if (!create_password){
			getActivity().setTitle(getString(R.string.enter_password));
		}
		else {
			getActivity().setTitle(getString(R.string.create_or_chage_password));
			
			// In create mode a notice dialog with a single dismiss button is shown before the
			// views are bound.
			AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
			ab.setTitle(getString(R.string.vnimanie));
			ab.setMessage(getString(R.string.create_passwoed_description));
			ab.setPositiveButton(getString(R.string.ponyatno), null);
			ab.show();
		}
		
		btn_0 = (Button) v.findViewById(R.id.btn_pass_0);
		btn_1 = (Button) v.findViewById(R.id.btn_pass_1);
		btn_2 = (Button) v.findViewById(R.id.btn_pass_2);
		btn_3 = (Button) v.findViewById(R.id.btn_pass_3);
		btn_4 = (Button) v.findViewById(R.id.btn_pass_4);
		btn_5 = (Button) v.findViewById(R.id.btn_pass_5);
		btn_6 = (Button) v.findViewById(R.id.btn_pass_6);
		btn_7 = (Button) v.findViewById(R.id.btn_pass_7);
		btn_8 = (Button) v.findViewById(R.id.btn_pass_8);
		btn_9 = (Button) v.findViewById(R.id.btn_pass_9);
		btn_clear = (Button) v.findViewById(R.id.btn_pass_clear);
		btn_ok = (Button) v.findViewById(R.id.btn_pass_ok);
		
		et1 = (EditText) v.findViewById(R.id.et_pass_1);
		et2 = (EditText) v.findViewById(R.id.et_pass_2);
		et3 = (EditText) v.findViewById(R.id.et_pass_3);
		et4 = (EditText) v.findViewById(R.id.et_pass_4);
		et5 = (EditText) v.findViewById(R.id.et_pass_5);

		et1.requestFocus();
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (create_password){
					Log.e("PASSWORD", "Создание пароля");
					// All five slots must be non-empty; the non-short-circuit & evaluates every
					// operand but gives the same result as && here.
					boolean entered = pass_1.length()>0&pass_2.length()>0&pass_3.length()>0&pass_4.length()>0&pass_5.length()>0;
					if (entered){
						Log.e("PASSWORD", "Поля заполнены верно");
						// Two separate edits, each committed synchronously; the enabled flag is
						// written before the joined five-digit string.
						sp.edit().putBoolean("password_enabled", true).commit();
						sp.edit().putString("password", pass_1+pass_2+pass_3+pass_4+pass_5).commit();
						
						Toast.makeText(getActivity().getApplicationContext(), R.string.parol_uspeshno_sozdan, Toast.LENGTH_SHORT).show();
						
						getActivity().finish();
					}
					else {
						Log.e("PASSWORD", "Не все поля заполнены");
					}
				}
				else {
					Log.e("PASSWORD", "Ввод пароля");
					// Also requires a non-empty stored password, so with nothing stored control
					// always reaches the outer else branch, whatever was typed.
					boolean entered = pass_1.length()>0&pass_2.length()>0&pass_3.length()>0&pass_4.length()>0&pass_5.length()>0&sp.getString("password", "").length()>0;
					if (entered){
						String pass = sp.getString("password", "");
						// Matches when the stored string contains the five entered digits joined
						// in order; with "12345" stored, pressing 1, 2, 3, 4, 5 matches.
						boolean passwordMatches = pass.contains(pass_1+pass_2+pass_3+pass_4+pass_5);
						if (passwordMatches){
							Log.e("PASSWORD", "Загружаем главное окно...");
							
							((MainActivity) getActivity()).Init();
							
							// Shows MainFA in the MainFrame container with custom animations and
							// adds the transaction to the back stack as "MainFAA", so Back returns
							// to this screen.
							MainFA main = new MainFA();
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							FragmentTransaction ft = fragmentManager.beginTransaction();
							ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
							ft.replace(getActivity().findViewById(R.id.MainFrame).getId(), main);
							ft.addToBackStack("MainFAA");
							ft.commit();
						}
						else {
							if (sp.getString("password", "").length()<=0){
								((MainActivity) getActivity()).Init();
								
								MainFA main = new MainFA();
								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								FragmentTransaction ft = fragmentManager.beginTransaction();
								ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
								ft.replace(getActivity().findViewById(R.id.MainFrame).getId(), main);
								ft.addToBackStack("MainFAA");
								ft.commit();
								
								Toast.makeText(getActivity(), "Пароль не задан! Пожалуйста создайте пароль в настройках приложения!", Toast.LENGTH_LONG).show();
							}
							else {
								// On wrong digits, every slot and field is cleared and the
								// position returns to 1, so entry starts over.
								Log.e("PASSWORD", "Неверно введен пароль!");
								Toast.makeText(getActivity(), "Неверно введен пароль! Повторите попытку...", Toast.LENGTH_SHORT).show();
								
								et1.setText(""); pass_1 = "";
								et2.setText(""); pass_2 = "";
								et3.setText(""); pass_3 = "";
								et4.setText(""); pass_4 = "";
								et5.setText(""); pass_5 = "";
								et1.requestFocus();
								pass_position = 1;
							}
						}
					}
					else {
						// Reached when a slot is empty or no password is stored; with no stored
						// password the main screen opens anyway and a long toast is shown.
						if (sp.getString("password", "").length()<=0){
							((MainActivity) getActivity()).Init();
							
							MainFA main = new MainFA();
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							FragmentTransaction ft = fragmentManager.beginTransaction();
							ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
							ft.replace(getActivity().findViewById(R.id.MainFrame).getId(), main);
							ft.addToBackStack("MainFAA");
							ft.commit();
							
							Toast.makeText(getActivity(), "Пароль не задан! Пожалуйста создайте пароль в настройках приложения!", Toast.LENGTH_LONG).show();
						}
						else {
							// With a password stored but fewer than five digits entered, all slots
							// are reset the same way as after a wrong entry.
							Toast.makeText(getActivity(), "Пароль должен состоять из 5 символов! Повторите попытку...", Toast.LENGTH_SHORT).show();
							
							et1.setText(""); pass_1 = "";
							et2.setText(""); pass_2 = "";
							et3.setText(""); pass_3 = "";
							et4.setText(""); pass_4 = "";
							et5.setText(""); pass_5 = "";
							et1.requestFocus();
							pass_position = 1;
						}
					}
				}
			}
		});
		
		btn_0.setOnClickListener(cifra);
		btn_1.setOnClickListener(cifra);
		btn_2.setOnClickListener(cifra);
		btn_3.setOnClickListener(cifra);
		btn_4.setOnClickListener(cifra);
		btn_5.setOnClickListener(cifra);
		btn_6.setOnClickListener(cifra);
		btn_7.setOnClickListener(cifra);
		btn_8.setOnClickListener(cifra);
		btn_9.setOnClickListener(cifra);
		// Backspace clears the slot just before pass_position and steps the position back by one.
		// For example, at position 6 it empties et5 and pass_5 and sets the position to 5. At
		// position 1 nothing is filled, so nothing happens.
		btn_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (pass_position == 6){
					et5.setText("");
					pass_5 = "";
					pass_position = 5;
					et4.requestFocus();
				}
				else if (pass_position == 5){
					et4.setText("");
					pass_4 = "";
					pass_position = 4;
					et3.requestFocus();
				}
				else if (pass_position == 4){
					et3.setText("");
					pass_3 = "";
					pass_position = 3;
					et2.requestFocus();
				}
				else if (pass_position == 3){
					et2.setText("");
					pass_2 = "";
					pass_position = 2;
					et1.requestFocus();
				}
				else if (pass_position == 2){
					et1.setText("");
					pass_1 = "";
					pass_position = 1;
				}
			}
		});
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent view, which is why the InflateParams warning is suppressed.
		v = inflater.inflate(R.layout.enter_password, null);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		// With no arguments the fragment stays in password-entry mode.
		Bundle bn = getArguments();
		if (bn != null)
			create_password = bn.getBoolean("create_password", false);
		
		initializate();
		return v;
	}
}
