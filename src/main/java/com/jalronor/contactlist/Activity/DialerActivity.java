/*
 * Runs a phone dialer screen: an on-screen keypad edits a number field that places calls, a list
 * shows the device call log with neighbouring calls of the same number and type merged into one
 * row, and a form saves a new contact. onStart checks or requests READ_CALL_LOG, then
 * readAndLoadCallLog fills parallel per-row lists that DialerAdapter displays, and WaitUntilLoad
 * later fills in contact photo URIs off the main thread and refreshes the list. A long press on a
 * row records audio through an external recorder; onActivityResult encodes the recording in Base64
 * and posts it with the stored sender, receiver and token through the Retrofit ApiService.
 * Animation listeners chain the keypad and the floating button, so the button comes back when the
 * keypad slides away and leaves when it slides in.
 */
package com.jalronor.contactlist.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.jalronor.contactlist.R;
import com.jalronor.contactlist.adapter.DialerAdapter;
import com.jalronor.contactlist.databinding.ActivityDialerBinding;
import com.jalronor.contactlist.dto.VoiceMessageRequestDto;
import com.jalronor.contactlist.dto.VoiceMessageResponseDto;
import com.jalronor.contactlist.helper.DBHelper;
import com.jalronor.contactlist.service.ApiService;
import com.jalronor.contactlist.utils.Constants;
import com.jalronor.contactlist.utils.DateFormat;
import com.jalronor.contactlist.utils.IOUtil;
import com.jalronor.contactlist.utils.PermissionCheck;
import com.jalronor.contactlist.utils.SPreferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DialerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes passed to requestPermissions; of these three, only the call-log code is
     * matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_CONTACTS_TO_DIALLER = 4;
    private static final int MY_PERMISSIONS_REQUEST_READ_CALL_LOG = 6;
    public static ActivityDialerBinding binding;
    /**
     * Parallel lists indexed by merged call-log row: entry i of each list describes the same row,
     * and readAndLoadCallLog replaces them all together before handing them to DialerAdapter.
     */
    private ArrayList<String> phone, type, date, name, sec, photo;
    /**
     * Number of call-log entries merged into each row, starting at 1 for a row with a single call.
     */
    private ArrayList<Integer> frequency;
    /**
     * True when the call log had a cached contact name for the row's first entry, false when the
     * number was shown in place of a name.
     */
    private ArrayList<Boolean> saved;
    /**
     * Holds one "0" per row, created alongside the other row lists and passed to the adapter.
     */
    private ArrayList<String> multipleSelected;
    /**
     * Where the external recorder is asked to write, and where onActivityResult reads the
     * recording back.
     */
    private String voiceFilePath;
    /**
     * Call-log cursor from managedQuery, closed in onDestroy.
     */
    private Cursor managedCursor;
    /**
     * Maps a row index to the _ID values of every call-log entry merged into that row, in the
     * order the cursor walk met them.
     */
    private HashMap<Integer, ArrayList<String>> callId;
    private static Menu menu;
    private static DialerAdapter dialerAdapter;
    private Typeface typeface;
    private Animation slide_down, slide_down2, slide_up, pop_visible, pop_hide;
    private SPreferences sPreferences;
    private ProgressDialog pd;
    private ApiService apiService;
    private DBHelper dbHelper;
    /**
     * Set in onStop; while it is true, onStart skips reloading the call log. Cleared in onDestroy,
     * and when the recorder returns OK with a file on disk or is cancelled.
     */
    private boolean IS_RUNNING = false;

    /**
     * Builds the screen: binds the layout, creates the Retrofit client, preferences and database
     * helper, loads the animations and wires every listener; the call log itself is loaded later,
     * from onStart.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dialer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Fixed path on external storage, so each new recording overwrites the previous one.
        voiceFilePath = Environment.getExternalStorageDirectory() + "/recorded_audio.3gp";
        // Keeps the soft keyboard from opening while the field still holds focus and a cursor, so
        // text comes only from the on-screen keypad; this call needs API 21, hence the annotations
        // above.
        binding.contentDialer.etNumber.setShowSoftInputOnFocus(false);
        binding.contentDialer.etNumber.requestFocus();
        typeface = Typeface.createFromAsset(getAssets(), "font/poiretone_regular.ttf");
        binding.contentDialer.etNumber.setTypeface(typeface);

        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.setCancelable(true);

        // Retrofit client against the base URL from Constants, with Gson turning the voice-message
        // DTOs to and from JSON.
        apiService = new Retrofit.Builder()
                .baseUrl(Constants.getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);

        sPreferences = new SPreferences(this);
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slide_down2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        pop_visible = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_visible);
        pop_hide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_hide);

        dbHelper = new DBHelper(this);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the keypad hidden, the button plays pop_hide, and that animation's end
                // listener shows the keypad. The else branch hides the keypad at once with no
                // animation.
                if (binding.contentDialer.llNumberpadHolder.getVisibility() == View.GONE) {
                    binding.fab.startAnimation(pop_hide);

                } else {
                    binding.contentDialer.llNumberpadHolder.setVisibility(View.GONE);
                    binding.fab.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.contentDialer.btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is set to GONE right after the animation starts; slide_down's end
                // listener then brings the floating button back.
                binding.contentDialer.llNumberpadHolder.startAnimation(slide_down);
                binding.contentDialer.llNumberpadHolder.setVisibility(View.GONE);
            }
        });

        // Both slide-down instances end the same way, with the floating button reappearing through
        // pop_visible. slide_down2 is a second instance of the same resource, used by the back key
        // and by Cancel on the save form.
        slide_down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.fab.setVisibility(View.VISIBLE);
                binding.fab.startAnimation(pop_visible);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slide_down2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.fab.setVisibility(View.VISIBLE);
                binding.fab.startAnimation(pop_visible);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The end of the hide animation swaps the controls: keypad visible and sliding up,
        // floating button gone.
        pop_hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.contentDialer.llNumberpadHolder.setVisibility(View.VISIBLE);
                binding.contentDialer.llNumberpadHolder.startAnimation(slide_up);
                binding.fab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // All keypad buttons share onClick below, which inserts the button's label at the cursor;
        // the zero key's tap listener is replaced further down.
        binding.contentDialer.btOne.setOnClickListener(this);
        binding.contentDialer.btTwo.setOnClickListener(this);
        binding.contentDialer.btThree.setOnClickListener(this);
        binding.contentDialer.btMinus.setOnClickListener(this);
        binding.contentDialer.btFour.setOnClickListener(this);
        binding.contentDialer.btFive.setOnClickListener(this);
        binding.contentDialer.btSix.setOnClickListener(this);
        binding.contentDialer.btDot.setOnClickListener(this);
        binding.contentDialer.btSeven.setOnClickListener(this);
        binding.contentDialer.btEight.setOnClickListener(this);
        binding.contentDialer.btNine.setOnClickListener(this);
        binding.contentDialer.btStar.setOnClickListener(this);
        binding.contentDialer.btZero.setOnClickListener(this);
        binding.contentDialer.btHash.setOnClickListener(this);

        // A tap on either delete control removes one character before the cursor.
        binding.contentDialer.ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeChar();
            }
        });
        binding.contentDialer.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeChar();
            }
        });
        // A long press clears the whole field; returning false leaves the event unconsumed, unlike
        // the zero key below.
        binding.contentDialer.ibDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                binding.contentDialer.etNumber.setText("");
                return false;
            }
        });
        binding.contentDialer.llDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                binding.contentDialer.etNumber.setText("");
                return false;
            }
        });
        // A long press on zero inserts a plus sign and returns true, consuming the press so no tap
        // insert follows it.
        binding.contentDialer.btZero.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                addChar("+");
                return true;
            }
        });

        // Replaces the shared listener for this key. Any plus sign is stripped from the label, so
        // a tap inserts only the rest of it; the plus comes only from the long press.
        binding.contentDialer.btZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addChar(((Button) v).getText().toString().replace("+", ""));
            }
        });
        binding.contentDialer.fabDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field is not dialed. It is filled with the number from row 0 of the
                // call log, with the cursor at the end, so a second tap places the call. With no
                // call log loaded, or an empty one, the field stays empty.
                if (binding.contentDialer.etNumber.getText().toString().equals("")) {
                    // Without CALL_PHONE the field is still filled before the permission request;
                    // the grant itself places no call, so a further tap dials.
                    if (ActivityCompat.checkSelfPermission(DialerActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        binding.contentDialer.etNumber.setText(phone == null || phone.isEmpty() ? "" : phone.get(0));
                        binding.contentDialer.etNumber.setSelection(binding.contentDialer.etNumber.getText().toString().length());
                        ActivityCompat.requestPermissions(DialerActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        return;
                    }
                    binding.contentDialer.etNumber.setText(phone == null || phone.isEmpty() ? "" : phone.get(0));
                    binding.contentDialer.etNumber.setSelection(binding.contentDialer.etNumber.getText().toString().length());
                } else {
                    // With a number present, a call is placed only once CALL_PHONE is granted;
                    // otherwise the permission is requested and the user must tap again.
                    if (ActivityCompat.checkSelfPermission(DialerActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(DialerActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        return;
                    }
                    // ACTION_CALL dials straight away instead of opening another dialer.
                    // Uri.encode escapes characters such as # so they stay part of the number:
                    // "*21#" becomes tel:*21%23.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse(String.format("tel:%s",
                            Uri.encode(binding.contentDialer.etNumber.getText().toString()))));
                    startActivity(callIntent);
                }
            }
        });
        // A long press on a call sends that number a voice message: the recording returns as
        // result 12.
        binding.contentDialer.lvCallLog.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The target number goes to preferences because onActivityResult, not this
                // listener, sends the recording and reads the receiver back from there. position
                // indexes the phone list directly, so the adapter's rows follow that list's order.
                sPreferences.setLastNumber(phone.get(position));
                // EXTRA_OUTPUT asks the recorder to write its file to voiceFilePath.
                startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(voiceFilePath))), 12);
                return true;
            }
        });
        binding.contentDialer.btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the save form; slide_down2's end listener then shows the floating button
                // again.
                binding.contentDialer.cvSaveNumberHolder.startAnimation(slide_down2);
                binding.contentDialer.cvSaveNumberHolder.setVisibility(View.GONE);
            }
        });
        binding.contentDialer.btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Number and name are both required, the number checked first; each missing field
                // gets its own message and nothing is saved.
                if (!binding.contentDialer.etSaveNumber.getText().toString().equals("")) {
                    if (!binding.contentDialer.etName.getText().toString().equals("")) {
                        writeContactToPhone(binding.contentDialer.etName.getText().toString(), binding.contentDialer.etSaveNumber.getText().toString(), binding.contentDialer.etEmail.getText().toString());
                    } else {
                        Toast.makeText(DialerActivity.this, "Please Insert Name", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DialerActivity.this, "Please Insert Number", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the call log at once when READ_CALL_LOG is held and returns true. Before M,
     * permissions are granted at install, so it always loads there. Otherwise it starts the
     * runtime request, whose answer arrives in onRequestPermissionsResult, and returns false.
     */
    private boolean haveReadCallLogPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                readAndLoadCallLog();
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_CALL_LOG},
                        MY_PERMISSIONS_REQUEST_READ_CALL_LOG);
                return false;
            }
        } else {
            readAndLoadCallLog();
            return true;
        }
    }

    /**
     * Rebuilds every per-row list from scratch on each call, so a reload never appends to old
     * data, then sets a new DialerAdapter on the list and starts the photo lookup.
     */
    private void readAndLoadCallLog() {
        phone = new ArrayList<>();
        type = new ArrayList<>();
        date = new ArrayList<>();
        name = new ArrayList<>();
        sec = new ArrayList<>();
        frequency = new ArrayList<>();
        saved = new ArrayList<>();
        photo = new ArrayList<>();
        callId = new HashMap<>();
        multipleSelected = new ArrayList<>();

        // A null projection returns all columns; each needed column index is looked up once by
        // name.
        managedCursor = managedQuery(CallLog.Calls.CONTENT_URI, null,
                null, null, null);
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
        int id = managedCursor.getColumnIndex(CallLog.Calls._ID);
        String phoneNumber = "";
        String callType;
        String recordName;
        String photoUrl = "";
        String callDate;
        String timeDate;
        String callDuration;
        String typeN = "";
        ArrayList<String> defArray;
        // i is the index of the current merged row and its key in callId; -1 means no row has been
        // started yet.
        int i = -1;
        // The walk starts at the last cursor row and moves toward the first, so list rows come out
        // in reverse cursor order. On an empty cursor isBeforeFirst is already true and the loop
        // body never runs.
        managedCursor.moveToLast();
        // Consecutive entries with the same number and type are merged into one row
        while (!managedCursor.isBeforeFirst()) {
            // phoneNumber and typeN hold the row last started, so only runs of neighbouring
            // entries merge. Example walk: A missed, A missed, B incoming, A missed gives three
            // rows: A with frequency 2 and two ids, B with 1, and A again with 1.
            if (phoneNumber.equals(managedCursor.getString(number))
                    && typeN.equals(managedCursor.getString(type))) {
                // A merge bumps the newest row's count and adds this entry's _ID to its list;
                // name, date, duration and saved stay those of the run's first entry.
                int freq = frequency.get(frequency.size() - 1) + 1;
                frequency.set(frequency.size() - 1, freq);
                defArray = this.callId.get(i);
                defArray.add(managedCursor.getString(id));
                this.callId.put(i, defArray);
            } else {
                i++;
                defArray = new ArrayList<>();
                recordName = managedCursor.getString(name);
                // With no cached name, the number itself is shown as the name and the row is
                // marked unsaved.
                if (recordName == null || recordName.equalsIgnoreCase("")) {
                    recordName = managedCursor.getString(number);
                    saved.add(false);
                } else {
                    saved.add(true);
                }
                callType = managedCursor.getString(type);
                this.phone.add(managedCursor.getString(number));
                this.name.add(recordName);
                this.type.add(callType);

                callDate = managedCursor.getString(date);
                timeDate = DateFormat.format(callDate);
                this.date.add(timeDate);

                callDuration = managedCursor.getString(duration);
                // The duration column holds seconds as text and is parsed to long before
                // formatting.
                String dur = DateFormat.Duration.format(Long.parseLong(callDuration));
                sec.add(dur);

                // Placeholder photo value for the row; WaitUntilLoad overwrites it by index later.
                photo.add(photoUrl);

                defArray.add(managedCursor.getString(id));
                this.callId.put(i, defArray);

                this.multipleSelected.add("0");
                frequency.add(1);
                phoneNumber = managedCursor.getString(number);
                typeN = managedCursor.getString(type);
            }
            managedCursor.moveToPrevious();
        }

        // The row lists are handed to the adapter; WaitUntilLoad's photo writes go to this.photo,
        // and the adapter is notified once they finish.
        dialerAdapter = new DialerAdapter(this.phone, this.type, this.date, this.name,
                this.sec, this.frequency, this.photo, this.saved,
                this.callId, this.multipleSelected, this);
        binding.contentDialer.lvCallLog.setAdapter(dialerAdapter);
        // Photo lookups run in the background over the phone list just built, one lookup per row.
        new WaitUntilLoad().execute(this.phone);
    }

    /**
     * Looks the number up through PhoneLookup and returns the first match's PHOTO_URI string. It
     * returns null when no contact matches, the contact has no photo or the query throws. The
     * cursor is closed in finally before the value is returned. Called from WaitUntilLoad's
     * background thread.
     */
    private String getPhoto(String phone) {
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
            Cursor cursor = this.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Replaces the current selection with ch, or inserts ch at the cursor when nothing is
     * selected. A negative position, meaning no selection, is clamped to 0, and min and max order
     * a backwards selection. Example: "123" with the 2 selected (1..2) and ch "9" becomes "193".
     */
    private void addChar(String ch) {
        int start = Math.max(binding.contentDialer.etNumber.getSelectionStart(), 0);
        int end = Math.max(binding.contentDialer.etNumber.getSelectionEnd(), 0);
        binding.contentDialer.etNumber.getText().replace(Math.min(start, end), Math.max(start, end),
                ch, 0, ch.length());
    }

    /**
     * Deletes the one character before the selection end and moves the cursor there; at position 0
     * nothing changes. Example: "123" with the cursor at 3 becomes "12" with the cursor at 2.
     * setText resets the cursor, which is why setSelection follows it.
     */
    private void removeChar() {
        int start = binding.contentDialer.etNumber.getSelectionEnd();
        SpannableStringBuilder builder = new SpannableStringBuilder(binding.contentDialer.etNumber.getText());
        if (start != 0) {
            builder.replace(start - 1, start, "");
            binding.contentDialer.etNumber.setText(builder);
            binding.contentDialer.etNumber.setSelection(start - 1);
        }
    }

    /**
     * Saves a contact with a display name and a mobile number as one applyBatch of three inserts:
     * a raw contact, then its name row and its phone row. On M and later it needs WRITE_CONTACTS
     * at runtime; without it, the permission is requested and nothing is saved.
     */
    private void writeContactToPhone(String displayName, String mobileNumber, String homeEmail) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
                // The raw-contact insert is added first, so its index is 0, and the two Data
                // inserts back-reference that index to receive the new raw contact's id.
                int rawContactID = contentProviderOperations.size();

                // Adding insert operation to operations list
                // to insert a new raw contact in the table ContactsContract.RawContacts
                contentProviderOperations.add(ContentProviderOperation
                        .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .build());

                // Adding insert operation to operations list
                // to insert display name in the table ContactsContract.Data
                contentProviderOperations.add(ContentProviderOperation
                        .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactID)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(
                                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName)
                        .build());

                // Adding insert operation to operations list
                // to insert Mobile Number in the table ContactsContract.Data
                contentProviderOperations.add(ContentProviderOperation
                        .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactID)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(
                                ContactsContract.CommonDataKinds.Phone.NUMBER, mobileNumber)
                        .withValue(
                                ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build());

                try {
                    // Success is shown only when the batch returns; provider errors are only
                    // logged and no message is shown.
                    ContentProviderResult[] contentProviderResults = this.getContentResolver().applyBatch(ContactsContract.AUTHORITY, contentProviderOperations);
                    Uri newUri = contentProviderResults[0].uri;
                    int numericid = Integer.parseInt(newUri.toString().substring(newUri.toString().lastIndexOf("/") + 1));
                    Toast.makeText(DialerActivity.this, "Success", Toast.LENGTH_SHORT).show();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
            } else {
                // This request code is not matched in onRequestPermissionsResult, so after a grant
                // the user taps Save again.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_CONTACTS},
                        MY_PERMISSIONS_REQUEST_WRITE_CONTACTS_TO_DIALLER);
            }
        } else {
            // Before M, WRITE_CONTACTS is granted at install, so the same three inserts run
            // without a check.
            ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
            int rawContactID = contentProviderOperations.size();

            // Adding insert operation to operations list
            // to insert a new raw contact in the table ContactsContract.RawContacts
            contentProviderOperations.add(ContentProviderOperation
                    .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());

            // Adding insert operation to operations list
            // to insert display name in the table ContactsContract.Data
            contentProviderOperations.add(ContentProviderOperation
                    .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactID)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName)
                    .build());

            // Adding insert operation to operations list
            // to insert Mobile Number in the table ContactsContract.Data
            contentProviderOperations.add(ContentProviderOperation
                    .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            rawContactID)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.NUMBER, mobileNumber)
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());

            try {
                ContentProviderResult[] contentProviderResults = this.getContentResolver().applyBatch(ContactsContract.AUTHORITY, contentProviderOperations);
                Uri newUri = contentProviderResults[0].uri;
                int numericid = Integer.parseInt(newUri.toString().substring(newUri.toString().lastIndexOf("/") + 1));
                Toast.makeText(DialerActivity.this, "Success", Toast.LENGTH_SHORT).show();
                // On success the save form slides down, and slide_down's end listener also shows
                // the floating button.
                binding.contentDialer.cvSaveNumberHolder.startAnimation(slide_down);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Shared handler for the keypad buttons: the label is inserted at the cursor. The cast
        // means every view this listener is set on must be a Button.
        Button btn = (Button) view;
        addChar(btn.getText().toString());
    }


    /**
     * Fills in contact photo URIs for the rows. doInBackground writes one photo entry per phone
     * number off the main thread and returns nothing, then onPostExecute refreshes the adapter.
     * Rows show the placeholder until that refresh.
     */
    private class WaitUntilLoad extends AsyncTask<ArrayList<String>, Void, ArrayList<String>> {
        @Override
        protected ArrayList<String> doInBackground(ArrayList<String>... params) {
            ArrayList<String> phoneNumber = params[0];
            for (int i = 0; i < phoneNumber.size(); i++) {
                // Index i matches row i because the list passed in is the phone list the rows were
                // built from.
                DialerActivity.this.photo.set(i, getPhoto(phoneNumber.get(i)));
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, where the adapter may be told its data changed.
            dialerAdapter.notifyDataSetChanged();
        }

        private String getContactIdFromNumber(String contactNumber) {
            String[] projection = new String[]{BaseColumns._ID};
            String contactId = null;
            contactNumber = Uri.encode(contactNumber);
            Uri phoneUri = Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL, contactNumber);
            Cursor cursor = DialerActivity.this.getContentResolver().query(phoneUri, projection, null, null, null);
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(
                        cursor.getColumnIndex(BaseColumns._ID));
            }
            return contactId;
        }

        public Uri getPhotoUri(long contactId) {
            ContentResolver contentResolver = DialerActivity.this.getContentResolver();
            try {
                Cursor cursor = contentResolver
                        .query(ContactsContract.Data.CONTENT_URI,
                                null,
                                ContactsContract.Data.CONTACT_ID
                                        + "=" + contactId
                                        + " AND "
                                        + ContactsContract.Data.MIMETYPE + "='"
                                        + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null,
                                null);
                if (cursor != null) {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            Uri person = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, contactId);
            return Uri.withAppendedPath(person, "photo");
        }
    }

    /**
     * Routes returning activities by request code: 12 is the sound recorder and 10 is the
     * app-settings screen opened after a refused call-log permission.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CALL_LOG) {
            readAndLoadCallLog();
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                // A missing file ends handling silently, and IS_RUNNING then stays as it was.
                File sound = new File(voiceFilePath);
                if (!sound.exists()) return;
                long size = sound.length();
                IS_RUNNING = false;
                try {
                    Uri uri = Uri.parse(sound.getPath());
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(this, uri);
                    // METADATA_KEY_DURATION comes back as a string of milliseconds.
                    int millSecond = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    mmr.release();
                    // Builds mm:ss from milliseconds: whole minutes, then total seconds minus
                    // those minutes. Example: 75000 ms gives 1 minute and 75 - 60 = 15 seconds,
                    // "01:15".
                    @SuppressLint("DefaultLocale") String time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millSecond),
                            TimeUnit.MILLISECONDS.toSeconds(millSecond) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millSecond))
                    );
                    // The whole recording is read into memory and sent as Base64 text;
                    // Base64.DEFAULT breaks the output into lines of 76 characters.
                    byte[] soundBytes = IOUtil.readFile(sound);
                    String soundFile = Base64.encodeToString(soundBytes, Base64.DEFAULT);
                    VoiceMessageRequestDto voiceMessageRequestDto = new VoiceMessageRequestDto();
                    voiceMessageRequestDto.setSender(sPreferences.getPhoneNumber());
                    voiceMessageRequestDto.setSound(soundFile);
                    // The receiver is the number the long-press listener stored in preferences.
                    voiceMessageRequestDto.setReceiver(sPreferences.getLastNumber());
                    voiceMessageRequestDto.setTime(time);
                    // The call is enqueued, so this method returns at once and the callbacks run
                    // later on the main thread.
                    apiService.sendVoiceRecord(sPreferences.getToken(), voiceMessageRequestDto).enqueue(new Callback<VoiceMessageResponseDto>() {
                        @Override
                        public void onResponse(Call<VoiceMessageResponseDto> call, Response<VoiceMessageResponseDto> response) {
                            int code = response.code();
                            // Only HTTP 200 reads the body, and its error flag picks between the
                            // two messages; any other status, 4xx included, shows the server-error
                            // message.
                            if (code == 200) {
                                VoiceMessageResponseDto voiceMessageResponseDto = response.body();
                                if (voiceMessageResponseDto.isError()) {
                                    Toast.makeText(DialerActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(DialerActivity.this, "Successfully Sent", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(DialerActivity.this, "Internal Server Error", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<VoiceMessageResponseDto> call, Throwable t) {
                            // Reached when the request fails in transport or its response cannot
                            // be processed.
                            Toast.makeText(DialerActivity.this, "Could Not Connect To Server", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (IOException e) {
                    // A read error is only logged, and nothing is sent.
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {
                IS_RUNNING = false;
            }
        } else if (requestCode == 10) {
            // Back from app settings, the call log loads only if PermissionCheck.callLog now
            // returns true.
            if (PermissionCheck.callLog(this)) {
                readAndLoadCallLog();
            }
        }
    }


    /**
     * Loads the call log on each start unless onStop has run since IS_RUNNING was last cleared.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!IS_RUNNING) {
            haveReadCallLogPermission();
        }
    }

    @Override
    protected void onStop() {
        // Marks the stop so the next onStart does not rebuild the list.
        IS_RUNNING = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        IS_RUNNING = false;
        // The cursor is null if the call log was never read, hence the check.
        if (managedCursor != null) {
            managedCursor.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first hides a visible keypad, and slide_down2 then brings the floating button back;
        // only with the keypad already hidden does back leave the screen.
        if (binding.contentDialer.llNumberpadHolder.getVisibility() == View.VISIBLE) {
            binding.contentDialer.llNumberpadHolder.startAnimation(slide_down2);
            binding.contentDialer.llNumberpadHolder.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // grantResults[0] is read as the only result because this code requests a single
        // permission.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CALL_LOG) {
            // request for call log permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // We have call log permission
                readAndLoadCallLog();
            } else {
                // Call Log permission was denied, we can display a message to the user.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.call_log_permission))
                        .setMessage(getString(R.string.call_log_permission_details))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // A false rationale after a denial means the system will not show
                                // the request again, so the app-settings screen opens with request
                                // code 10, and onActivityResult checks again on return.
                                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 10);
                                } else {
                                    // Otherwise the call log loads only if PermissionCheck.callLog
                                    // now returns true; no new request is made here.
                                    if (PermissionCheck.callLog(DialerActivity.this)) {
                                        readAndLoadCallLog();
                                    }
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel closes the dialer when the call log cannot be read.
                                finish();
                            }
                        })
                        .show();

            }
        }
    }
}
