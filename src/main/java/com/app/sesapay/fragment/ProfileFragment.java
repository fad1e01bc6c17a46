/*
 * Shows the signed-in customer's profile and uploads a new avatar or identity-document image
 * picked from the gallery. On each resume the fragment first fills the views from values stored in
 * PreferenceUtils, then starts two asynchronous requests: the document-type list for the spinner
 * and the profile itself, whose answer overwrites both the views and the stored values. A gallery
 * pick comes back through onActivityResult, is copied to a file, compressed, turned into multipart
 * parts and sent by callUpdateAvatarWS or callDocumentWS. The fields isClicked, docTypeID, file
 * and the two parallel document lists are shared between these callbacks, so each callback depends
 * on state left behind by the others.
 */
package com.app.sesapay.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.sesapay.R;
import com.app.sesapay.api.APIClient;
import com.app.sesapay.api.APIHeaderClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.model.DocumentTypeModel;
import com.app.sesapay.model.ProfileModel;
import com.app.sesapay.model.UpdateAvatarModel;
import com.app.sesapay.ui.BaseActivity;
import com.app.sesapay.ui.UpdateProfileActivity;
import com.app.sesapay.util.AppConstants;
import com.app.sesapay.util.FileUtil;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The views are looked up once in onCreateView, and onResume and every network callback use them
 * afterwards, so onCreateView must have run before any of that code.
 */
public class ProfileFragment extends Fragment {

    Spinner spinner;
    TextView txt_Profile_Name, txt_Gender, txt_Profile_Email, txt_Mobile_No, txt_Country,txt_Doc_Verified,txt_NIC_Text;
    ImageView imageView, ivUpdate, ivCerficate, iv_doc_verified;
    RelativeLayout card;
    Button btn_Document;


    //images
    private Uri filePath;
    /**
     * Copy of the gallery image made by FileUtil.from. It is replaced on each pick and is shared
     * by the avatar flow and the document flow.
     */
    private File actualImage;
    /**
     * Compressor output for the latest pick, which the set…Image methods read to preview and
     * upload the image.
     */
    private File compressedImage;

    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult. The two
     * values must differ, or an avatar pick would be handled as a document pick.
     */
    private int SELECT_PHOTO = 1;
    private int SELECT_CERTEFICATE = 2;
    View content;
    PreferenceUtils preferenceUtils;
    /**
     * apiInterface is used only for the document-type master list. apiInterfaceHeader is built
     * with the activity and carries the profile, avatar and document calls.
     */
    APIInterface apiInterface, apiInterfaceHeader;
    /**
     * Shared by both upload calls: shown before the request is queued and dismissed in every
     * branch of its callbacks.
     */
    ProgressDialog progressDialog;

    RequestBody fileReqBody;
    String ipAddress;
    /**
     * The compressed image most recently turned into a request body. callDocumentWS deletes it
     * once an answer or failure arrives, or at once when there is no network.
     */
    File file = null;

    /**
     * Last path resolved by getRealPathFromURI, returned again whenever a lookup finds nothing.
     */
    String path = "";
    /**
     * Decides whether tapping the document image opens the gallery. The upload button sets it,
     * onResume sets it when a document URL is stored, and the profile answer sets it to true when
     * the document is unverified and to false otherwise.
     */
    boolean isClicked = false;

    /**
     * Parallel lists: the label at an index in arrFileType belongs to the id at the same index in
     * arrDocID. Index 0 always holds the prompt label with id "0".
     */
    ArrayList<String> arrFileType = new ArrayList<>();
    ArrayList<String> arrDocID = new ArrayList<>();
    /**
     * Spinner position derived from the profile's document type id.
     */
    int pos = 0;
    /** The document type id of the last profile answer, selected again when the list arrives. */
    String docTypeID = "0";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ProfileFragment() {

    }

    /**
     * Creates the fragment with no argument bundle, because everything it shows is read from
     * preferences and the server.
     */
    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent. The root view is returned and kept in content, so the
        // lookups below can reach its children.
        content = inflater.inflate(R.layout.fragment_profile, null);

        preferenceUtils = new PreferenceUtils(getActivity());

        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterfaceHeader = APIHeaderClient.getClient(getActivity()).create(APIInterface.class);

        // Computed once per view creation and sent with every request as the ip field.
        ipAddress = Utils.getDeviceIpAddress(getActivity());

        imageView = content.findViewById(R.id.imageView);
        txt_Profile_Name = content.findViewById(R.id.txt_Profile_Name);
        txt_Profile_Email = content.findViewById(R.id.txt_Profile_Email);
        txt_Mobile_No = content.findViewById(R.id.txt_Mobile_No);
        txt_Country = content.findViewById(R.id.txt_Country);
        txt_Gender = content.findViewById(R.id.txt_Gender);
        txt_Doc_Verified = content.findViewById(R.id.txt_Doc_Verified);
        ivUpdate = content.findViewById(R.id.ivUpdate);
        ivCerficate = content.findViewById(R.id.iv_Cerficate);
        card = content.findViewById(R.id.card);
        btn_Document = content.findViewById(R.id.btn_Document);
        iv_doc_verified = content.findViewById(R.id.iv_doc_verified);
        txt_NIC_Text = content.findViewById(R.id.txt_NIC_Text);
        spinner = content.findViewById(R.id.spinner);

        // Selection changes are not handled here. setNICardImage reads spinner.getSelectedItem()
        // at upload time instead.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Log.e("TAG", "Document URL  == : " + preferenceUtils.getDocumentURL());

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The avatar image always opens the picker, tagged SELECT_PHOTO, whatever the verification
        // state.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(galleryIntent, getContext().getResources().getString(R.string.select_image)), SELECT_PHOTO);
            }
        });

        // When isClicked is false, which is the case for a verified document, a tap only shows the
        // document_is_verified toast.
        ivCerficate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicked) {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(galleryIntent, getContext().getResources().getString(R.string.select_image)), SELECT_CERTEFICATE);
                } else {
                    Toast.makeText(getActivity(), getContext().getResources().getString(R.string.document_is_verified), Toast.LENGTH_SHORT).show();
                }

            }
        });

        ivUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UpdateProfileActivity.class));
            }
        });


        // Setting isClicked here means later taps on the document image will also open the picker,
        // until a profile answer changes the flag again.
        btn_Document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClicked = true;

                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(galleryIntent, getContext().getResources().getString(R.string.select_image)), SELECT_CERTEFICATE);
            }
        });
        return content;
    }

    /**
     * Routes a returned gallery pick by request code. SELECT_PHOTO leads to the avatar upload and
     * SELECT_CERTEFICATE to the document upload, and both go through FileUtil.from and a
     * Compressor call first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Activity.RESULT_OK){
            if (null != data) {
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                rotatedImage(bitmap, getRealPathFromURI(filePath));
            }
        }
        // For an avatar pick, the Uri is stored in filePath before the image is copied. An
        // IOException while copying ends the flow with a toast and sends nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PHOTO) {
            Log.i("TAG", "Photo selected from gallary");
            setFilePath(data.getData());
            if (requestCode == SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    showError("Failed to open picture!");
                    return;
                }
                try {
                    actualImage = FileUtil.from(getContext(), data.getData());
                    Log.e("TAG", "Actual File Size == : " + actualImage.length());
                    customCompressProfileImage(imageView);
                } catch (IOException e) {
                    showError("Failed to read picture data!");
                    e.printStackTrace();
                }
            }
        }

        // The views switch to the document card before the data check. A document pick therefore
        // hides the upload button even when the copy step then fails.
        if (requestCode == SELECT_CERTEFICATE && resultCode == Activity.RESULT_OK) {
            btn_Document.setVisibility(View.GONE);
            card.setVisibility(View.VISIBLE);
            iv_doc_verified.setVisibility(View.VISIBLE);
            txt_NIC_Text.setVisibility(View.GONE);
            if (data == null) {
                showError("Failed to open picture!");
                return;
            }
            try {
                actualImage = FileUtil.from(getContext(), data.getData());
                Log.e("TAG", "Actual File Size == : " + actualImage.length());
                customCompressNICard(ivCerficate);
            } catch (IOException e) {
                showError("Failed to read picture data!");
                e.printStackTrace();
            }
        }
        if (filePath != null) {
            getRealPathFromURI(filePath);
        }
    }

    /**
     * The parts come from setProfileImage. With no network, only a toast is shown and nothing is
     * sent. The progress dialog opened here is closed in the success branch, the error branch and
     * onFailure.
     */
    public void callUpdateAvatarWS(RequestBody userID, RequestBody lang, RequestBody lat, RequestBody lon, RequestBody ip, MultipartBody.Part profileFile) {
        if (Utils.isNetworkAvailable(getActivity())) {
            progressDialog.show();

            Call<UpdateAvatarModel> call = apiInterfaceHeader.profile_update_avatar(
                    userID, lang, lat, lon, ip, profileFile);
            call.enqueue(new Callback<UpdateAvatarModel>() {
                @Override
                public void onResponse(Call<UpdateAvatarModel> call, final Response<UpdateAvatarModel> response) {
                    UpdateAvatarModel model = response.body();
                    Utils.hideProgress();
                    // Only a "success" response refreshes the profile and stores the new avatar
                    // URL, prefixed with imageBaseURL. Any other answer shows the server's message.
                    if (model.getResponse().equals("success")) {
                        BaseActivity.isCallWS = true;
                        // Requests the profile again, so that the name, email, verification state
                        // and stored preferences match the server after the avatar change.
                        callProfileWS();
                        // The new URL is saved before the views update, so the next onResume shows
                        // it even before the profile answer arrives.
                        preferenceUtils.setProfilePic(AppConstants.imageBaseURL + model.getCustomerDetails().getCustomerAvatarUrl());
                        Picasso.with(getActivity())
                                .load(AppConstants.imageBaseURL + model.getCustomerDetails().getCustomerAvatarUrl())
                                .placeholder(R.drawable.no_image_new)
                                .into(imageView);
                        progressDialog.dismiss();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Utils.hideProgress();
                            }
                        });
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "" + model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<UpdateAvatarModel> call, Throwable t) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.hideProgress();
                        }
                    });
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(),"" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), getContext().getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The docType part carries the id that belongs to the selected spinner label. Every outcome of
     * this call deletes the compressed file captured below.
     */
    public void callDocumentWS(RequestBody userID, RequestBody lang, RequestBody lat, RequestBody lon, RequestBody ip, MultipartBody.Part profileFile, RequestBody docType) {
        if (Utils.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            // The compressed identity image is sent from this file and deleted once answered.
            final File document = file;
            // The interface takes docType before the file part, which is a different order from
            // this method's parameters.
            Call<UpdateAvatarModel> call = apiInterfaceHeader.upload_document(
                    userID, lang, lat, lon, ip, docType, profileFile);
            call.enqueue(new Callback<UpdateAvatarModel>() {
                @Override
                public void onResponse(Call<UpdateAvatarModel> call, final Response<UpdateAvatarModel> response) {
                    UpdateAvatarModel model = response.body();
                    // The file is deleted before the answer is inspected, so the file is removed
                    // whether the upload succeeded or not.
                    document.delete();
                    // On success, the new document URL is stored and shown. Other responses leave
                    // the views unchanged and show the server's message.
                    if (model.getResponse().equals("success")) {
                        Utils.hideProgress();

                        preferenceUtils.setDocumentURL(AppConstants.imageBaseURL + model.getCustomerDetails().getDocumentUrl());
                        Picasso.with(getActivity())
                                .load(AppConstants.imageBaseURL + model.getCustomerDetails().getDocumentUrl())
                                .placeholder(R.drawable.no_image_new)
                                .into(ivCerficate);
                        progressDialog.dismiss();

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Utils.hideProgress();
                            }
                        });


                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "" + model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<UpdateAvatarModel> call, Throwable t) {
                    document.delete();
                    Toast.makeText(getActivity(),"" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.hideProgress();
                        }
                    });
                    progressDialog.dismiss();
                }
            });
        } else {
            // No callback will run on this path, so the file is deleted here instead.
            file.delete();
            Toast.makeText(getActivity(), getContext().getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * filePath is set only by avatar picks. Document picks leave it unchanged.
     */
    public Uri getFilePath() {
        return filePath;
    }

    public void setFilePath(Uri filePath) {
        this.filePath = filePath;
    }

    /**
     * Reads the DATA column of the first row returned for the Uri. If the resolver returns no
     * cursor, no row or no such column, the previous value of the path field is returned unchanged.
     */
    public String getRealPathFromURI(Uri contentUri) {
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (cursor.moveToFirst() && idx >= 0) {
                    path = cursor.getString(idx);
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Starts both requests before the cached values are shown. Their answers arrive later on the
     * main thread and overwrite what this method sets, so each resume shows stored data first and
     * server data once it arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        callGetDocTypeWS();
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Utils.hideProgress();
            }
        });

        // Default layout, which the stored-URL check further down may switch back to the card.
        card.setVisibility(View.GONE);
        btn_Document.setVisibility(View.VISIBLE);

        callProfileWS();

        // Any exception while the cached values are applied, for example a null stored gender
        // reaching equals, is printed, and the remaining steps of this block are skipped.
        try {
            txt_Profile_Name.setText(preferenceUtils.getFirstName() + " " + preferenceUtils.getLastName());
            txt_Profile_Email.setText(preferenceUtils.getEmail());
            txt_Mobile_No.setText(preferenceUtils.getMobileNo());
            // The country text is fixed and does not depend on the stored country id.
            txt_Country.setText("Senegal");
            // Only "F", "f", "Female" and "female" show the female label. Any other value, such as
            // "M", "FEMALE" or "", shows the male label. The single | operator evaluates all four
            // comparisons.
            if (preferenceUtils.getGender().equals("F") | preferenceUtils.getGender().equals("f") | preferenceUtils.getGender().equals("Female") | preferenceUtils.getGender().equals("female")) {
                txt_Gender.setText(getResources().getString(R.string.female));
            } else {
                txt_Gender.setText(getResources().getString(R.string.male));
            }

            Picasso.with(getActivity())
                    .load(preferenceUtils.getProfilePic())
                    .error(R.drawable.no_image_new)
                    .placeholder(R.drawable.no_image_new)
                    .into(imageView);

            Picasso.with(getActivity())
                    .load(preferenceUtils.getDocumentURL())
                    .error(R.drawable.no_image_new)
                    .placeholder(R.drawable.no_image_new)
                    .into(ivCerficate);

            // An empty stored document URL, or imageBaseURL alone (stored for an empty server URL),
            // means no document has been uploaded. In that case the upload button is shown instead
            // of the document card.
            if (preferenceUtils.getDocumentURL().equals("") | preferenceUtils.getDocumentURL().equals(AppConstants.imageBaseURL)) {
                btn_Document.setVisibility(View.VISIBLE);
                card.setVisibility(View.GONE);
            } else {
                // A stored document lets the user pick a replacement. The profile answer may clear
                // this flag again if the document turns out to be verified.
                isClicked = true;
                btn_Document.setVisibility(View.GONE);
                card.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the profile and, on success, updates this fragment's views, the static header views
     * in BaseActivity and the stored preferences. A non-success answer changes nothing and shows
     * no message. The language sent is "en" only when the stored language is exactly "en"; any
     * other value, for example "es", sends "fr".
     */
    public void callProfileWS() {
        if (Utils.isNetworkAvailable(getActivity())) {
            String lang;
            if (preferenceUtils.getCountryLang().equals("en"))
                lang = "en";
            else
                lang = "fr";

            Call<ProfileModel> call = apiInterfaceHeader.profile(preferenceUtils.getUserId(), lang, preferenceUtils.getLat(), preferenceUtils.getLon(), ipAddress);

            call.enqueue(new Callback<ProfileModel>() {
                @Override
                public void onResponse(Call<ProfileModel> call, final Response<ProfileModel> response) {
                    ProfileModel model = response.body();
                    if (model.getResponse().equals("success")) {

                        String ID = model.getProfileDetails().getDocumentTypeId();
                        // Maps the server's document type id to a spinner position through
                        // arrDocID. This only finds a match after the document-type list has been
                        // filled. Both requests are started asynchronously from onResume, so
                        // either may finish first: the list's answer selects docTypeID again.
                        docTypeID = ID;
                        // Example: with arrDocID ["0","3","7"], ID "7" gives position 2, while ID
                        // "9" gives -1, which is raised to 0, the prompt.
                        pos = Math.max(getDocIDPos(ID), 0);
                        Log.e("TAG", "Doc ID: " + pos);
                        spinner.setSelection(pos);

                        // The shared header in BaseActivity is updated through its static views,
                        // alongside this fragment's own name view.
                        BaseActivity.txt_Profile_Name.setText(model.getProfileDetails().getCustomerFname() + " " + model.getProfileDetails().getCustomerLname());
                        txt_Profile_Name.setText(model.getProfileDetails().getCustomerFname() + " " + model.getProfileDetails().getCustomerLname());

                        // The literal text "NULL" from the server is treated as no email, both on
                        // screen and in the stored value below.
                        if (model.getProfileDetails().getCustomerEmail().equals("NULL")) {
                            txt_Profile_Email.setText("");
                            BaseActivity.txt_Profile_Email.setText("");
                        } else {
                            txt_Profile_Email.setText(model.getProfileDetails().getCustomerEmail());
                            BaseActivity.txt_Profile_Email.setText(model.getProfileDetails().getCustomerEmail());
                        }

                        Picasso.with(getActivity())
                                .load(AppConstants.imageBaseURL + model.getProfileDetails().getCustomerAvatarUrl())
                                .placeholder(R.drawable.no_image_new)
                                .into(imageView);

                        Picasso.with(getActivity())
                                .load(AppConstants.imageBaseURL + model.getProfileDetails().getCustomerAvatarUrl())
                                .placeholder(R.drawable.no_image)
                                .into(BaseActivity.imageView);

                        Picasso.with(getActivity())
                                .load(AppConstants.imageBaseURL + model.getProfileDetails().getDocumentUrl())
                                .placeholder(R.drawable.no_image_new)
                                .into(ivCerficate);


                        // The identity-card hint is shown only when the server reports an empty
                        // document URL.
                        if(!model.getProfileDetails().getDocumentUrl().equals(""))
                        {
                            txt_NIC_Text.setVisibility(View.GONE);
                        }
                        else
                        {
                            txt_NIC_Text.setVisibility(View.VISIBLE);
                        }

                        // Only "0" counts as unverified: red text, the unverified icon, and
                        // re-upload allowed. Any other value, not only "1", shows the green
                        // verified state and blocks the document picker.
                        if (model.getProfileDetails().getIsVerified().equals("0")) {
                            isClicked = true;
                            Bitmap image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.un_verified_icon);
                            iv_doc_verified.setImageBitmap(image);
                            txt_Doc_Verified.setTextColor(getActivity().getResources().getColor(R.color.red));
                            txt_Doc_Verified.setText(getContext().getResources().getString(R.string.un_verified));
                        } else {
                            isClicked = false;
                            Bitmap image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.verified_icon);
                            iv_doc_verified.setImageBitmap(image);
                            txt_Doc_Verified.setTextColor(getActivity().getResources().getColor(R.color.green));
                            txt_Doc_Verified.setText(getContext().getResources().getString(R.string.verified));
                        }

                        preferenceUtils.setFirstName(model.getProfileDetails().getCustomerFname());
                        preferenceUtils.setLastName(model.getProfileDetails().getCustomerLname());

                        if (model.getProfileDetails().getCustomerEmail().equals("NULL")) {
                            preferenceUtils.setEmail("");
                        } else {
                            preferenceUtils.setEmail(model.getProfileDetails().getCustomerEmail());
                        }
                        preferenceUtils.setCountry(model.getProfileDetails().getCountryId());
                        preferenceUtils.setGender(model.getProfileDetails().getCustomerGender());
                        preferenceUtils.setMobileNo(model.getProfileDetails().getCustomerMobile());
                        preferenceUtils.setCustomerGender(model.getProfileDetails().getCustomerGender());
                        preferenceUtils.setCityID(model.getProfileDetails().getCityId());
                        // imageBaseURL is prefixed even when the server URL is empty, so the
                        // stored value can be imageBaseURL alone. onResume checks for that case.
                        preferenceUtils.setProfilePic(AppConstants.imageBaseURL + model.getProfileDetails().getCustomerAvatarUrl());
                        preferenceUtils.setDocumentURL(AppConstants.imageBaseURL + model.getProfileDetails().getDocumentUrl());
                    }
                }

                @Override
                public void onFailure(Call<ProfileModel> call, Throwable t) {
                    Toast.makeText(getActivity(),"" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    Utils.hideProgress();
                }
            });
        } else {
            Toast.makeText(getActivity(), getContext().getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scales the picked avatar within a 640 by 480 limit, writes it as WEBP at quality 75 into the
     * public Pictures directory, and then starts the upload through setProfileImage. Without a
     * picked file, or when compression fails, only a toast is shown.
     */
    public void customCompressProfileImage(View view) {
        if (actualImage == null) {
            showError("Please choose an image!");
        } else {
            try {
                compressedImage = new Compressor(getContext())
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
     * Uses the same size, format and quality as the avatar, but the destination is the app's files
     * directory. The result continues to setNICardImage.
     */
    public void customCompressNICard(View view) {
        if (actualImage == null) {
            showError("Please choose an image!");
        } else {
            try {
                // The identity image stays in the app's own storage, where no other app reads it.
                compressedImage = new Compressor(getContext())
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                        .setDestinationDirectoryPath(getContext().getFilesDir().getAbsolutePath())
                        .compressToFile(actualImage);

                setNICardImage();

            } catch (IOException e) {
                e.printStackTrace();
                showError(e.getMessage());
            }
        }
    }

    private void setProfileImage() {
        imageView.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
        Log.e("TAG", "Compressed File Size == : " + compressedImage.length());
        file = new File(compressedImage.getAbsolutePath());
        fileReqBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The server receives the compressed file's own name as the upload file name.
        MultipartBody.Part profile_image = MultipartBody.Part.createFormData("profile_image", file.getName(), fileReqBody);

        String lang;
        if (preferenceUtils.getCountryLang().equals("en"))
            lang = "en";
        else
            lang = "fr";

        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), preferenceUtils.getUserId());
        RequestBody language = RequestBody.create(MediaType.parse("text/plain"), lang);
        RequestBody lat = RequestBody.create(MediaType.parse("text/plain"), preferenceUtils.getLat());
        RequestBody lon = RequestBody.create(MediaType.parse("text/plain"), preferenceUtils.getLon());
        RequestBody ip = RequestBody.create(MediaType.parse("text/plain"), ipAddress);

        callUpdateAvatarWS(userId, language, lat, lon, ip, profile_image);
        Log.d("Compressor", "Compressed image save in " + compressedImage.getPath());
    }

    /**
     * Shows the compressed document in the card and builds the same text parts as the avatar
     * upload. It adds the image under the form field document_image and the document type id taken
     * from the spinner.
     */
    private void setNICardImage() {

        ivCerficate.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
        Log.e("TAG", "Compressed File Size == : " + compressedImage.length());
        file = new File(compressedImage.getAbsolutePath());
        fileReqBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part document_image = MultipartBody.Part.createFormData("document_image", file.getName(), fileReqBody);

        String lang;
        if (preferenceUtils.getCountryLang().equals("en"))
            lang = "en";
        else
            lang = "fr";

        // Converts the selected label back into an index into arrDocID. Choosing the prompt gives
        // index 0, which means id "0".
        int pos = getDocTypePos(spinner.getSelectedItem().toString());
        Log.e("TAG", "DocType ID: " + arrDocID.get(pos) );

        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), preferenceUtils.getUserId());
        RequestBody language = RequestBody.create(MediaType.parse("text/plain"), lang);
        RequestBody lat = RequestBody.create(MediaType.parse("text/plain"), preferenceUtils.getLat());
        RequestBody lon = RequestBody.create(MediaType.parse("text/plain"), preferenceUtils.getLon());
        RequestBody ip = RequestBody.create(MediaType.parse("text/plain"), ipAddress);
        RequestBody docID = RequestBody.create(MediaType.parse("text/plain"), arrDocID.get(pos));

        // If the prompt label is still selected, no upload is sent. The request bodies built above
        // are simply dropped, the image file is deleted, and the user sees a toast.
        if ((spinner.getSelectedItem().toString()).equals(getActivity()
                .getResources().getString(R.string.select_document_type))) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.select_document_type), Toast.LENGTH_SHORT).show();
            file.delete();
        } else {
            callDocumentWS(userId, language, lat, lon, ip, document_image, docID);
        }
        Log.d("Compressor", "Compressed image save in " + compressedImage.getPath());
    }

    /**
     * Shows the message as a short toast on the fragment's context.
     */
    public void showError(String errorMessage) {
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a colour with alpha 100 out of 255 and each of red, green and blue drawn uniformly
     * from 0 to 255.
     */
    private int getRandomColor() {
        Random rand = new Random();
        return Color.argb(100, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
    }

    /**
     * Picks the unit from the base-1024 logarithm and formats with at most one decimal. Examples:
     * 1536 gives log ≈ 1.06, so group 1, 1536/1024 = 1.5, and the result is "1.5 KB". 1000 gives
     * group 0 and "1,000 B". Zero or negative sizes return "0" with no unit.
     */
    public String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Reads the EXIF orientation tag from the file at the given path. Only the 90, 180 and 270
     * degree values lead to a rotateImage call. Normal, undefined, mirrored and any other values
     * leave the bitmap untouched.
     */
    public void rotatedImage(Bitmap bitmap, String filePath) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(filePath);

        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotateImage(bitmap, 90);

                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotateImage(bitmap, 180);

                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotateImage(bitmap, 270);

                break;

            case ExifInterface.ORIENTATION_NORMAL:
            default:

                break;
        }

    }

    /**
     * Returns a new bitmap drawn through a rotation matrix with filtering on. The source bitmap is
     * left as it is. For 90 or 270 degrees the width and height swap, so a 400×300 source gives
     * 300×400.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Resets both lists to the prompt entry alone and shows that single item straight away. The
     * server list is then appended in the order the server returns it. Until the answer arrives,
     * or if the request fails, only the prompt can be selected. This list comes from apiInterface,
     * not the header client.
     */
    public void callGetDocTypeWS() {
        arrFileType.clear();
        arrDocID.clear();
        arrFileType.add(getActivity().getResources().getString(R.string.select_document_type));
        arrDocID.add("0");
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrFileType));

        if (Utils.isNetworkAvailable(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                }
            });
            Call<DocumentTypeModel> call = apiInterface.getDocTypeMaster();

            call.enqueue(new Callback<DocumentTypeModel>() {
                @Override
                public void onResponse(Call<DocumentTypeModel> call, @NonNull Response<DocumentTypeModel> response) {
                    DocumentTypeModel model = response.body();
                    Log.e("TAG", "Response : " + model.getResponse());
                    if (model.getResponse().equals("success")) {
                        for (int i = 0; i < model.getList().size(); i++) {
                            arrFileType.add(model.getList().get(i).getDocumentType());
                            arrDocID.add(model.getList().get(i).getId());
                        }
                        // A new adapter is created on each refresh. Because of this, any earlier
                        // spinner selection is reset, to the profile's document type.
                        final ArrayAdapter<String> docTypeAdapter = new ArrayAdapter<>(getActivity(),
                                R.layout.spinner_item, arrFileType);
                        docTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
                        spinner.setAdapter(docTypeAdapter);
                        // docTypeID is "0" until a profile answer has set it, and "0" selects the
                        // prompt at index 0. An id that is missing from the list also falls back
                        // to 0.
                        spinner.setSelection(Math.max(getDocIDPos(docTypeID), 0));
                    } else {
                        Toast.makeText(getContext(), "" + model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onFailure(Call<DocumentTypeModel> call, Throwable t) {
                    Toast.makeText(getActivity(), "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Returns the first index whose label matches, so duplicate labels resolve to the first one's
     * id. A label that is absent returns -1.
     */
    private int getDocTypePos(String docType) {
        return arrFileType.indexOf(docType);
    }
    /**
     * Returns -1 when the id is absent. Both callers raise that to 0 with Math.max.
     */
    private int getDocIDPos(String ID) {
        return arrDocID.indexOf(ID);
    }

    private void clearImage() {

    }

}
