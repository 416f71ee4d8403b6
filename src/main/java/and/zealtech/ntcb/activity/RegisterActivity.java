/*
 * Registration screen that collects account details, loads a department list from the server and
 * submits the form. onCreate fills the gender spinner locally and starts FeedData, whose response
 * fills the department spinner. onItemSelected turns spinner choices into the shared fields
 * name_gender and category. onClick reads the form, scans the password into the has* flags, marks
 * invalid fields through checkDataEntered, and calls FeedRegisterData only when its own combined
 * condition holds. Both network calls run off the main thread and report results on it through
 * dialogs.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.json.Department;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One instance listens to the register button and to both spinners, so onClick and onItemSelected
 * each branch on the view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * These fields are only assigned inside onClick, so checkDataEntered and the is* validators
     * must not run before the register button has been pressed once.
     */
    EditText str_firstname,str_lastname,edtEmail,edtPassword,edtconfirm_password,edtPhone,edtCompany,edtPosition;
    String item_gender;
    private Spinner spItems_gender;
    ArrayAdapter arrayAdapter;
    List<String> listData = new ArrayList<>();
    String item_node;
    String item_faculty;
    List<String> listNode = new ArrayList<>();
    List<String> listFaculty = new ArrayList<>();
    /**
     * Stays empty until the gender spinner lands on the male or female entry; the submit check
     * treats empty as no gender chosen.
     */
    String name_gender = "";
    boolean hasLowercase  = false;
    boolean hasUppercase = false;
    boolean hasNumber = false;
    boolean hasSpecialChar = false;
    String phone_number;
    /**
     * Holds the aid of the chosen department, not its display name; empty means no department is
     * chosen and blocks submission.
     */
    String category="";
    boolean oneDigit = false;
    private Spinner spItems_department;

    /**
     * Set from the FeedData response; onItemSelected reads its result list to map a selected name
     * back to an aid.
     */
    private Department department;

    /**
     * Position 0 is the placeholder added in onCreate; department names from the server are
     * appended after it.
     */
    List<String> listData_department = new ArrayList<>();


    /**
     * Shows a progress dialog, fetches departments on a new thread and observes on the main thread
     * so the spinner adapter can be set inside onNext; the subscription is kept in the inherited
     * field.
     */
    public void FeedData(String card,String device_id,String token) {
        ProgressDialogBase.showProgressDialog(activity);
        responseObservable = ApiClient.getClient(activity)
                .create(ApiInterface.class)
                .getDepartment(card,device_id,token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription =responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        // Any transport failure only hides the progress dialog and shows a generic
                        // message, leaving the spinner with just its placeholder.
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet), getString(R.string.app_cancel));

                    }

                    @Override
                    public void onNext(final Response<Object> response) {
                        ProgressDialogBase.hideProgressDialog();
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            // The body arrives as a generic Object, so it is turned into a JSON
                            // tree once and then read twice: mapped to Department and checked for
                            // its status field.
                            JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            department = gson.fromJson(jsonObject, Department.class);
                            if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                                // Appending after the placeholder keeps it at position 0, so
                                // spinner position n maps to result index n minus 1.
                                for (int i = 0; i < department.getResult().size(); i++) {
                                    listData_department.add(department.getResult().get(i).getName());
                                }
                                ArrayAdapter adapter = new ArrayAdapter(RegisterActivity.this, R.layout.row_spinner, listData_department);
                                adapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
                                spItems_department.setAdapter(adapter);
                            }
                        } else {
                            ProgressDialogBase.showDialog(activity, getString(R.string.app_internet), getString(R.string.app_cancel));
                        }
                    }
                });

    }

    /**
     * Submits the registration; failures, whether thrown or a non-200 reply, are split by a
     * connectivity check into a device-offline message or a server-side message.
     */
    public void FeedRegisterData(String platform,final String deviceid, String email, String password, String firstname, String lastname, String corp, String position, String gender, String phone){
        showProgressDialog();
        responseObservable = ApiClient.getClient(this)
                .create(ApiInterface.class)
                .getRegister(platform,email, password, firstname,lastname,corp,position,gender,phone)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription =responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        if(!MyApplication.isInternetAvailable(getApplication())){
                            showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                        }else{
                            showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(final Response<Object> response) {
                        hideProgressDialog();
                        if (response.code() == 200) {
                            JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            // A success status shows a confirmation dialog plus a toast; any other
                            // status reads the same body as ErrorRequest and shows its msg to the
                            // user.
                            if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                showDialogRegister(getString(R.string.txt_show_register));
                                Toast.makeText(activity,R.string.check_success,Toast.LENGTH_SHORT).show();
                            }else{
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                            }
                        } else {
                            if(!MyApplication.isInternetAvailable(getApplication())){
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            }else{
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }

                        }
                    }
                });
    }
    /**
     * Only marks fields with error text and returns nothing; whether to submit is decided
     * separately by the condition in onClick.
     */
    public void checkDataEntered() {
            if (!isEmail(edtEmail)) edtEmail.setError(getString(R.string.error_invalid_email));
        if (!isPassword(edtPassword)) edtPassword.setError(getString(R.string.alert_hasSpecial));

            if (!isConfirmPassword(edtconfirm_password))
                edtconfirm_password.setError(getString(R.string.error_notmatch_password));

            if (!isEmpty(str_firstname)) str_firstname.setError(getString( R.string.error_input_firstname));
            if (!isEmpty(str_lastname)) str_lastname.setError(getString(R.string.error_input_lastname));

        // The selected spinner row is cast to TextView, which relies on R.layout.row_spinner
        // inflating a TextView.
        if(name_gender.equals(""))((TextView)spItems_gender.getSelectedView()).setError(getString(R.string.error_input_gender));
        if (!isEmpty(edtPhone)) edtPhone.setError(getString(R.string.error_input_phone_number));
        // the department spinner has no selected view when the department list could not be loaded
        if(category.equals("") && spItems_department.getSelectedView() != null)((TextView)spItems_department.getSelectedView()).setError(getString(R.string.error_input_department));


    }
    /**
     * Non-cancelable, so the user must tap the positive button to dismiss it; shown when onClick's
     * submit condition fails.
     */
    public void showDialogRegisterError(String str){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.typeface(MyApplication.font(activity),MyApplication.font(activity));
        builder.title("unable to register");
        builder.cancelable(false);
        builder.content(str);
        builder.positiveText(R.string.app_ok);
        builder.theme(Theme.LIGHT);
        builder.show();
    }
    /**
     * Same builder settings as the error dialog but titled with the app name; used for the success
     * message after registering.
     */
    public void showDialogRegister(String s){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.typeface(MyApplication.font(activity),MyApplication.font(activity));
        builder.title(R.string.app_name);
        builder.cancelable(false);
        builder.content(s);
        builder.positiveText(R.string.app_ok);
        builder.theme(Theme.LIGHT);
        builder.show();
    }

    /**
     * The argument is only checked for emptiness; the equality test always compares the
     * edtPassword and edtconfirm_password fields directly.
     */
    public boolean isConfirmPassword(EditText editText) {
        boolean check;
        if (!TextUtils.isEmpty(editText.getText().toString()) && edtPassword.getText().toString().equals(edtconfirm_password.getText().toString())) {
            check = true;
        } else {
            check = false;
        }
        return check;
    }
    public boolean isEmail(EditText editText) {
        String email = editText.getText().toString();

        boolean check;
        if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            check = true;
        } else {
            check = false;
        }
        return check;
    }
    /**
     * Despite the name, returns true when the field has text, which is why callers negate it to
     * flag missing input.
     */
    public boolean isEmpty(EditText editText) {
        boolean check;
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            check = true;
        } else {
            check = false;
        }
        return check;
    }
    /**
     * Requires exactly 10 characters and the oneDigit flag to be true at call time.
     */
    public boolean isIdStudent(EditText editText) {
        boolean check;
        if (!TextUtils.isEmpty(editText.getText().toString())&&editText.length()==10&&oneDigit) {
            check = true;
        } else {
            check = false;
        }
        return check;
    }
    /**
     * Valid when the length is 6 to 13 inclusive and hasSpecialChar is false; onClick must scan
     * the password first or the flag is stale.
     */
    public boolean isPassword(EditText editText) {
        String password = editText.getText().toString();
        boolean check;
        if (!TextUtils.isEmpty(password)&& editText.length()>=6&& editText.length()<=13 && hasSpecialChar==false) {
            check = true;
        } else {
            check = false;
        }
        return check;
    }
    /**
     * Same test as isEmail, but on a plain CharSequence rather than a field.
     */
    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRegister) {
            // Views are looked up again on every click and stored in the fields that the
            // validators read.
            edtEmail = findViewById(R.id.edtEmail);
            edtPassword = findViewById(R.id.edtPass);
            edtconfirm_password = findViewById(R.id.edtConfirmPass);
            str_firstname = findViewById(R.id.edtFirst);
            str_lastname = findViewById(R.id.edtLast);
            edtPhone = findViewById(R.id.edtPhone);
            phone_number = edtPhone.getText().toString();
            edtCompany = findViewById(R.id.edtCompany);
            edtPosition = findViewById(R.id.edtPosition);

            // The flags are reset before scanning so a result from an earlier click cannot carry
            // into this one.
            hasLowercase = false;
            hasUppercase = false;
            hasNumber = false;
            hasSpecialChar = false;
            // Each scan stops at its first match, so at most one pass over the text per flag; an
            // empty password leaves all four false.
            for (int i = 0; i < edtPassword.getText().toString().length(); i++) {
                char ch = edtPassword.getText().toString().charAt(i);
                if (ch > 64 && ch < 91) {
                    hasUppercase = true; //Here is where we check for upper case
                    break;
                }

            }
            for (int i = 0; i < edtPassword.getText().toString().length(); i++) {
                char ch = edtPassword.getText().toString().charAt(i);
                if (ch > 96 && ch < 123) {
                    hasLowercase = true; //Here is where we check for lower case
                    break;
                }
            }
            for (int i = 0; i < edtPassword.getText().toString().length(); i++) {
                char ch = edtPassword.getText().toString().charAt(i);
                if (ch > 47 && ch < 58) {
                    hasNumber = true;//Here is where we would check for numbers
                    break;
                }
            }
            for (int i = 0; i < edtPassword.getText().toString().length(); i++) {
                char ch = edtPassword.getText().toString().charAt(i);
                // Any one of these ASCII codes sets hasSpecialChar, which makes both isPassword
                // and the submit check fail.
                if (ch == 34 || ch == 37 || ch == 38 || ch == 39 || ch == 44 || ch == 47
                        || ch == 58 || ch == 59 || ch == 60 || ch == 62 || ch == 91 || ch == 92
                        || ch == 93 || ch == 94 || ch == 96 || ch == 123   || ch == 124
                        || ch == 125 || ch == 126 ) {
                    hasSpecialChar = true;//Here is where we check for special characters
                    break;
                }

            }
            // Error markers are applied first so the user sees which fields are wrong even when
            // the dialog below also appears.
            checkDataEntered();

            // Emptiness is tested on trimmed text, so an email of only spaces fails, but the
            // password comparison uses untrimmed text. Example: password "abc12" (length 5) fails
            // the 6 to 13 range, while "abcdef" with an identical confirmation and no listed
            // special character passes that part.
            if (
                    !edtEmail.getText().toString().trim().equals("") && !edtPassword.getText().toString().trim().equals("")
                            && !str_firstname.getText().toString().trim().equals("") && !str_lastname.getText().toString().trim().equals("")
                            && edtPassword.getText().toString().equals(edtconfirm_password.getText().toString())
                            && !name_gender.equals("") &&  !category.equals("") && edtPassword.length()>=6&&edtPassword.length()<=13 && hasSpecialChar==false

                    ) {

                // The phone value was read into phone_number earlier in the click, and name_gender
                // and category come from the spinner callbacks.
                FeedRegisterData("android",MyApplication.findDeviceID(activity),edtEmail.getText().toString(),edtPassword.getText().toString(),str_firstname.getText().toString()
                        ,str_lastname.getText().toString(),edtCompany.getText().toString(),edtPosition.getText().toString(),name_gender,phone_number);
            } else {
                showDialogRegisterError(getString(R.string.error_register));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // FLAG_SECURE stops the window content from appearing in screenshots or non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        findViewById(R.id.btnRegister).setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spItems_gender = findViewById(R.id.spItems_gender);
        spItems_gender.setOnItemSelectedListener(this);
        // Position 0 is the placeholder, which maps to no gender, so name_gender stays empty until
        // male or female is picked.
        listData.add(getString(R.string.txt_select));
        listData.add(getString(R.string.txt_male));
        listData.add(getString(R.string.txt_female));
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.row_spinner, listData);
        adapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
        spItems_gender.setAdapter(adapter);


        spItems_department = findViewById(R.id.spItems_department);
        spItems_department.setOnItemSelectedListener(this);

        // Added before the request so the placeholder exists even when loading fails and the
        // adapter is never replaced.
        listData_department.add(getString(R.string.txt_select));

        // The device ID and the saved token (empty string if none is stored) are sent with the
        // department request.
        FeedData("android",MyApplication.findDeviceID(activity),MyApplication.prefs(activity).getString("token",""));



    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Spinners call this for their initial selection when an adapter is set, as well as for
        // user choices, so both branches run without user action.
        Spinner spinner = (Spinner) adapterView;
        System.out.println("spinner.getId() = " + spinner.getId());
        if (spinner.getId() == R.id.spItems_gender) {
            // The choice is compared by its displayed string resource rather than by position, so
            // any other entry leaves name_gender unchanged.
            item_gender = adapterView.getItemAtPosition(i).toString();
            if (item_gender.equals(getString(R.string.txt_male))) {
                System.out.println("m");
                name_gender = "m";
            } else if (item_gender.equals(getString(R.string.txt_female))) {
                System.out.println("f");
                name_gender = "f";
            }
        }else if (spinner.getId() == R.id.spItems_department) {
            String selectedName = spinner.getSelectedItem().toString();
            // The whole result list is scanned and category takes the aid of each entry whose name
            // matches, so with duplicate names the last one wins.
            for (int dp = 0; dp <  department.getResult().size(); dp++) {
                String id = department.getResult().get(dp).getAid();
               if (selectedName.equals(department.getResult().get(dp).getName()) ) {
                    category = id;
                }else if (selectedName.equals("select")){
                    category = "";
                }

            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
    /**
     * Returns early while the inherited mDialog is still showing, so a second message arriving
     * meanwhile is dropped rather than stacked.
     */
    public void showDialog(Activity act, String mes, String po) {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new MaterialDialog.Builder(act)
                .title(R.string.app_name)
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .theme(Theme.LIGHT)
                .positiveText(po)
                .content(mes)
                .build();
        mDialog.show();
    }
}
