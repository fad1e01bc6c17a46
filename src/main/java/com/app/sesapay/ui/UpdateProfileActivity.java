/*
 * Lets the signed-in user edit their profile and change their avatar, with the form prefilled from
 * PreferenceUtils and the city list read from the local DBAdapter table. Saving reads the three
 * spinners, checks the fields in isValid, then sends the names, email, gender and chosen city id
 * through callWS and closes the screen on a "success" response. Tapping the picture opens an image
 * picker; onActivityResult copies the chosen image to a file, customCompressProfileImage shrinks
 * it, and setProfileImage shows it at once and uploads it through callUpdateAvatarWS. Both
 * requests share the language rule (anything other than "en" sends "fr") and the static
 * BaseActivity.isCallWS flag.
 */
package com.app.sesapay.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.sesapay.R;
import com.app.sesapay.api.APIHeaderClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.db.DBAdapter;
import com.app.sesapay.model.UpdateAvatarModel;
import com.app.sesapay.model.UpdateProfileModel;
import com.app.sesapay.util.AppConstants;
import com.app.sesapay.util.FileUtil;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.squareup.picasso.Picasso;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps form state in fields that the spinner listeners, the Save button and the upload callbacks
 * all read, so the values seen by callWS depend on what was selected last.
 */
public class UpdateProfileActivity extends AppCompatActivity {

    Button btn_Register;
    EditText edt_First_Name, edt_Last_Name, edt_Email, edt_Mobile_No, edt_National_Iden_No;

    PreferenceUtils pref;
    APIInterface apiInterface;
    /**
     * city_id is filled only by the city spinner listener and is what callWS sends; email starts
     * as the literal text "NULL" and keeps that value whenever the email field is left empty.
     */
    String android_id, ipAddress, c_id = "", country, city, city_id = "", gender, email = "NULL";
    DBAdapter db;
    CountryCodePicker ccp;
    Typeface font;
    Spinner spGender, spCountry;
    SearchableSpinner spinner;
    ArrayAdapter adapterCity, adapterGender, adapterCountry;
    ArrayList<String> arrCountryName = new ArrayList<>();

    ArrayList<String> arrGender = new ArrayList<>();
    ImageView ivBack;
    ProgressDialog progressDialog;

    ImageView imageView;

    /**
     * Request code for the picker started from the picture tap; onActivityResult matches it to
     * tell the picked image apart from other results.
     */
    private int SELECT_PHOTO = 1;
    String path = "";

    private Uri filePath;

    File file;
    RequestBody img_profile_ReqBody;

    /**
     * city_Id, city_Name, state_id and country_id are parallel lists filled together in
     * loadCityMaster, so one index names the same city in each; index 0 is the "select city"
     * placeholder with empty ids.
     */
    ArrayList<String> city_Id = new ArrayList<>();
    ArrayList<String> city_Name = new ArrayList<>();
    ArrayList<String> state_id = new ArrayList<>();

    ArrayList<String> country_id = new ArrayList<>();

    private File actualImage;
    private File compressedImage;

    /**
     * Setup order matters: loadCityMaster must fill city_Name before the saved city's position is
     * looked up and before the city adapter is built over that same list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_profile);
        getSupportActionBar().hide();

        apiInterface = APIHeaderClient.getClient(UpdateProfileActivity.this).create(APIInterface.class);

        android_id = Utils.getDeviceUniqueId(UpdateProfileActivity.this);
        ipAddress = Utils.getDeviceIpAddress(UpdateProfileActivity.this);

        db = new DBAdapter(UpdateProfileActivity.this);
        // Clears the shared static flag that the picture tap, callWS and the success callbacks set
        // back to true.
        BaseActivity.isCallWS = false;

        progressDialog = new ProgressDialog(UpdateProfileActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        ivBack = findViewById(R.id.ivBack);
        btn_Register = findViewById(R.id.btn_Register);

        edt_First_Name = findViewById(R.id.edt_First_Name);
        edt_Last_Name = findViewById(R.id.edt_Last_Name);
        edt_Email = findViewById(R.id.edt_Email);
        edt_Mobile_No = findViewById(R.id.edt_Mobile_No);
        ccp = findViewById(R.id.ccp);
        spGender = findViewById(R.id.spGender);
        spCountry = findViewById(R.id.spCountry);
        edt_National_Iden_No = findViewById(R.id.edt_National_Iden_No);

        imageView = findViewById(R.id.imageView);

        pref = new PreferenceUtils(UpdateProfileActivity.this);

        spinner = findViewById(R.id.spinner);
        font = Typeface.createFromAsset(UpdateProfileActivity.this.getAssets(), "fonts/Roboto-Italic.ttf");
        btn_Register.setTypeface(font);

        Log.e("TAG", "Profile Image === : " + pref.getProfilePic());

        // The identity number is shown but locked, so it is never edited here and is not part of
        // the update request.
        edt_National_Iden_No.setEnabled(false);
        edt_National_Iden_No.setFocusable(false);

        // Prefills the form from stored preferences; an error here, including one from Picasso, is
        // only printed so the rest of the setup still runs.
        try {
            edt_First_Name.setText(pref.getFirstName());
            edt_Last_Name.setText(pref.getLastName());
            edt_Email.setText(pref.getEmail());
            edt_Mobile_No.setText(pref.getMobileNo());
            edt_National_Iden_No.setText(pref.getIdenNo());

            Picasso.with(UpdateProfileActivity.this)
                    .load(pref.getProfilePic())
                    .placeholder(R.drawable.no_image_new)
                    .into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The country list holds a single entry, so spCountry can only ever report that one name.
        arrCountryName.clear();
        arrCountryName.add("Senegal");

        // Creating adapter for spinner
        adapterCountry = new ArrayAdapter<String>(UpdateProfileActivity.this, R.layout.spinner_item_grey, arrCountryName);
        adapterCountry.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spCountry.setAdapter(adapterCountry);

        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                country = arrCountryName.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The placeholder at index 0 is what isValid compares against, so index 1 is male and
        // index 2 is female.
        arrGender.add(getResources().getString(R.string.select_gender));
        arrGender.add(getResources().getString(R.string.male));
        arrGender.add(getResources().getString(R.string.female));

        adapterGender = new ArrayAdapter<String>(UpdateProfileActivity.this, R.layout.spinner_item_grey, arrGender);
        adapterGender.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spGender.setAdapter(adapterGender);

        spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                gender = arrGender.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        loadCityMaster();

        // Stored city id, turned into a name through the database so its position in city_Name can
        // be found.
        c_id = pref.getCityID();

        db.open();
        db.getCityName(c_id);
        // indexOf gives the position in city_Name, where database row k sits at k + 1 because of
        // the placeholder; a name not in the list gives -1.
        int spinnerPosition = city_Name.indexOf(db.getCityName(c_id));
        Log.e("TAG", "City ID ==== : " + db.getCityName(c_id));

        db.close();

        adapterCity = new ArrayAdapter<>(UpdateProfileActivity.this, R.layout.spinner_item_grey, city_Name);
        adapterCity.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapterCity);
        spinner.setSelection(spinnerPosition);

        // Each selection copies the id and name at the same index of the parallel lists and writes
        // the id back to preferences; choosing the placeholder stores an empty id.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                city_id = city_Id.get(position);
                city = city_Name.get(position);

                pref.setCityID(city_Id.get(position));

                Log.e("TAG", "city_Id == : " + city_id);
                Log.e("TAG", "city_Name == : " + city);

            }

            @Override
            public void onNothingSelected(AdapterView<?> views) {

            }
        });

        // Only "M", "Male" or "male" select male (index 1); any other stored value, including an
        // empty one, selects female (index 2), so a stored gender never leaves the placeholder
        // shown.
        if (pref.getCustomerGender().equals("M") | pref.getCustomerGender().equals("Male") | pref.getCustomerGender().equals("male")) {
            spGender.setSelection(1);
        } else {
            spGender.setSelection(2);
        }

        // Starts the gallery picker in a chooser; the result arrives in onActivityResult under
        // SELECT_PHOTO.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.isCallWS = true;

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(photoPickerIntent, getResources().getString(R.string.select_image)), SELECT_PHOTO);

            }
        });

        // Reads the spinners right before validation so isValid sees the current selections even
        // if no listener has fired yet.
        btn_Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty email field leaves email at its previous value instead of sending "".
                if (!edt_Email.getText().toString().equals("")) {
                    email = edt_Email.getText().toString();
                }

                country = spCountry.getSelectedItem().toString();
                city = spinner.getSelectedItem().toString();
                gender = spGender.getSelectedItem().toString();

                Log.e("TAG", "country: " + country);
                Log.e("TAG", "city: " + city);
                Log.e("TAG", "gender: " + gender);

                if (isValid()) {
                    callWS();
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateProfileActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast: first name, last name,
     * gender, city. A name of 50 characters passes and 51 fails. The gender and city checks work
     * by matching the placeholder text at index 0 of their lists.
     */
    public boolean isValid() {

        if (edt_First_Name.getText().toString().equals("")) {
            Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.plz_first_name), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edt_First_Name.getText().toString().length() > 50) {
            Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.plz_enter_max_fifty_chars), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edt_Last_Name.getText().toString().equals("")) {
            Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.plz_enter_last_name), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edt_Last_Name.getText().toString().length() > 50) {
            Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.plz_enter_max_fifty_chars), Toast.LENGTH_SHORT).show();
            return false;
        } else if (gender.equals(getResources().getString(R.string.select_gender))) {
            Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.select_gender), Toast.LENGTH_SHORT).show();
            return false;
        } else if (city.equals(getResources().getString(R.string.select_city))) {
            Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.select_city), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Handles the picker result; an image returned under SELECT_PHOTO with RESULT_OK leads into
     * compression and upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_OK && data != null) {
            Bitmap bm = null;
            try {
                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            rotatedImage(bm, getRealPathFromURI(filePath));
        }

        // A null intent with RESULT_OK means no image came back, so an error toast is shown and
        // nothing is uploaded.
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK) {
            if (data == null) {
                showError("Failed to open picture!");
                return;
            }
            try {
                // FileUtil.from turns the returned content Uri into a File;
                // customCompressProfileImage then works from actualImage, which must be set first.
                actualImage = FileUtil.from(this, data.getData());

                Log.e("TAG", "Actual File Size == : " + actualImage.length());

                customCompressProfileImage(imageView);

            } catch (IOException e) {
                showError("Failed to read picture data!");
                e.printStackTrace();
            }
        }
    }

    public Uri getFilePath() {
        return filePath;
    }

    public void setFilePath(Uri filePath) {
        this.filePath = filePath;
    }

    /**
     * Looks up the MediaStore DATA column of the first row for the Uri; when the resolver or
     * cursor is null, the path field keeps and returns its previous value, initially "".
     */
    public String getRealPathFromURI(Uri contentUri) {
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Sends the profile update when the network is up, otherwise shows a toast and sends nothing;
     * the gender sent is the displayed spinner text and the city is sent as its id.
     */
    public void callWS() {
        BaseActivity.isCallWS = true;

        if (Utils.isNetworkAvailable(UpdateProfileActivity.this)) {

            // runOnUiThread runs the block at once when already on the UI thread, as it is from
            // the Save click.
            UpdateProfileActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Utils.showProgress(getResources().getString(R.string.please_wait), UpdateProfileActivity.this);

                }
            });

            // Language rule: "en" stays "en", and every other stored value, such as "fr" or "wo",
            // is sent as "fr".
            String lang = "";
            if (!pref.getCountryLang().equals("en")) {
                lang = "fr";
            } else {
                lang = "en";
            }

            // Location, IP address and user id come from preferences and onCreate, not from the
            // form.
            Call<UpdateProfileModel> updateProfileModelCall = apiInterface.profile_update(pref.getUserId(), lang, pref.getLat(), pref.getLon(), ipAddress, edt_First_Name.getText().toString(), edt_Last_Name.getText().toString(), email, gender, city_id);
            updateProfileModelCall.enqueue(new Callback<UpdateProfileModel>() {
                @Override
                public void onResponse(Call<UpdateProfileModel> call, Response<UpdateProfileModel> response) {

                    UpdateProfileModel updateProfileModel = response.body();

                    Log.e("TAG", "Response : " + updateProfileModel.getResponse());

                    // Success hides the progress, shows the server message and leaves the screen
                    // through onBackPressed; any other response hides the progress and stays so
                    // the user can retry.
                    if (updateProfileModel.getResponse().equals("success")) {

                        BaseActivity.isCallWS = true;

                        Utils.hideProgress();

                        Toast.makeText(UpdateProfileActivity.this, "" + updateProfileModel.getMessage(), Toast.LENGTH_SHORT).show();

                        onBackPressed();

                    } else {

                        Utils.hideProgress();

                        Toast.makeText(UpdateProfileActivity.this, "" + updateProfileModel.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                }

                // Network or parsing errors only hide the progress and show the throwable's
                // message.
                @Override
                public void onFailure(Call<UpdateProfileModel> call, Throwable t) {

                    Utils.hideProgress();

                    Toast.makeText(UpdateProfileActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Uploads the compressed avatar with the user id, language, location and IP as text parts;
     * profileFile is the image part placed in the request.
     */
    public void callUpdateAvatarWS(RequestBody user_id, RequestBody lang, RequestBody lat, RequestBody lon, RequestBody ipAddress,
                                   MultipartBody.Part profileFile, MultipartBody.Part profile_image) {

        if (Utils.isNetworkAvailable(UpdateProfileActivity.this)) {
            progressDialog.show();

            // Uses the activity's own progressDialog, unlike callWS, which uses
            // Utils.showProgress.
            Call<UpdateAvatarModel> updateAvatarModelCall = apiInterface.profile_update_avatar(user_id, lang, lat, lon, ipAddress, profileFile);

            updateAvatarModelCall.enqueue(new Callback<UpdateAvatarModel>() {
                @Override
                public void onResponse(Call<UpdateAvatarModel> call, Response<UpdateAvatarModel> response) {
                    // The dialog is dismissed before the body is inspected, so it closes for both
                    // success and failure replies.
                    UpdateAvatarModel updateAvatarModel = response.body();

                    progressDialog.dismiss();

                    // A response other than "success" dismisses the dialog and shows the server's
                    // message.
                    if (updateAvatarModel.getResponse().equals("success")) {

                        Utils.hideProgress();

                        BaseActivity.isCallWS = true;

                        // On success the local preview is replaced by the server copy, whose URL
                        // is AppConstants.imageBaseURL joined with the returned avatar path.
                        Picasso.with(UpdateProfileActivity.this)
                                .load(AppConstants.imageBaseURL + updateAvatarModel.getCustomerDetails().getCustomerAvatarUrl())
                                .placeholder(R.drawable.no_image_new)
                                .into(imageView);
                    } else {
                        Toast.makeText(UpdateProfileActivity.this, "" + updateAvatarModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<UpdateAvatarModel> call, Throwable t) {
                    progressDialog.dismiss();

                    Toast.makeText(UpdateProfileActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            progressDialog.dismiss();

            Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Rebuilds the four parallel city lists from the database, placeholder first, opening and
     * closing the database around the read.
     */
    public void loadCityMaster() {
        city_Id.clear();
        city_Name.clear();
        state_id.clear();
        country_id.clear();

        // Placeholder row with empty ids, so a city choice at position p matches database row p -
        // 1.
        city_Id.add("");
        city_Name.add(getResources().getString(R.string.select_city));
        state_id.add("");
        country_id.add("");

        db.open();
        Cursor cursor = db.getCityMaster();

        if (cursor != null) {
            cursor.moveToFirst();
            // moveToFirst returns false on an empty table, in which case only the placeholder
            // remains and the loop is skipped.
            if (cursor.moveToFirst()) {
                do {
                    city_Id.add(cursor.getString(cursor.getColumnIndex("city_id")));
                    city_Name.add(cursor.getString(cursor.getColumnIndex("city_name")));
                    state_id.add(cursor.getString(cursor.getColumnIndex("state_id")));
                    country_id.add(cursor.getString(cursor.getColumnIndex("country_id")));

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        adapterCity = new ArrayAdapter(UpdateProfileActivity.this, R.layout.spinner_item_grey, city_Name);
        adapterCity.setDropDownViewResource(R.layout.spinner_dropdown_item);
        db.close();
    }

    /**
     * Reads the EXIF orientation of the file at url and picks a matching rotation for bm; 90, 180
     * and 270 rotate, and every other value, including the default 0 when the tag is absent, keeps
     * bm as it is.
     */
    public void rotatedImage(Bitmap bm, String url) {

        ExifInterface ei = null;
        try {
            ei = new ExifInterface(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        Bitmap bitmap;
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap = rotateImage(bm, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = rotateImage(bm, 180);

                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = rotateImage(bm, 270);

                break;

            default:
                bitmap = bm;

                break;
        }
    }

    /**
     * Returns a new bitmap turned clockwise by angle degrees about the origin; for 90 or 270 the
     * size swaps, so a 400x300 source gives 300x400.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The last argument turns on filtering so the rotated pixels are smoothed.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    public void showError(String errorMessage) {
        Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shrinks actualImage to fit within 640 by 480 at quality 75 in WEBP, writing into the public
     * Pictures folder, then hands over to setProfileImage; a null actualImage or an IOException
     * only shows a toast.
     */
    public void customCompressProfileImage(View view) {
        if (actualImage == null) {
            showError("Please choose an image!");
        } else {
            try {
                compressedImage = new Compressor(this)
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .compressToFile(actualImage);

                setProfileImage();

            } catch (IOException e) {
                e.printStackTrace();
                showError(e.getMessage());
            }
        }
    }

    /**
     * Shows the compressed file in the ImageView at once, then builds the multipart request for it
     * and starts the upload.
     */
    private void setProfileImage() {
        imageView.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));

        Log.e("TAG", "Compressed File Size == : " + compressedImage.length());

        file = new File(compressedImage.getAbsolutePath());
        img_profile_ReqBody = RequestBody.create(MediaType.parse("image/*"), file);

        // Form field name "profile_image" with the compressed file's name as the filename.
        MultipartBody.Part profile_image = MultipartBody.Part.createFormData("profile_image", file.getName(), img_profile_ReqBody);

        String lang = "";
        if (!pref.getCountryLang().equals("en")) {
            lang = "fr";
        } else {
            lang = "en";
        }

        // Each text field is its own plain-text part, so the server reads them as multipart form
        // fields next to the image.
        RequestBody user_id_ReqBody = RequestBody.create(MediaType.parse("text/plain"), pref.getUserId());
        RequestBody lang_i_ReqBody = RequestBody.create(MediaType.parse("text/plain"), lang);
        RequestBody lat_ReqBody = RequestBody.create(MediaType.parse("text/plain"), pref.getLat());
        RequestBody lon_ReqBody = RequestBody.create(MediaType.parse("text/plain"), pref.getLon());
        RequestBody ipAddress_ReqBody = RequestBody.create(MediaType.parse("text/plain"), ipAddress);

        // The same image part is passed for both part parameters; the upload call sends
        // profileFile.
        callUpdateAvatarWS(user_id_ReqBody, lang_i_ReqBody, lat_ReqBody, lon_ReqBody, ipAddress_ReqBody, profile_image, profile_image);

        Log.d("Compressor", "Compressed image save in " + compressedImage.getPath());
    }

}
