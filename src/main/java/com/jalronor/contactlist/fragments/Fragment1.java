/*
 * A dialer screen: it shows the device call log as grouped rows, and offers a number pad, a call
 * button and a form that saves a number as a new contact. onCreateView inflates the layout into
 * the static binding, registers the fragment with MainActivity and CallReceiver, and wires the
 * keypad, delete, dial, save and animation listeners. Each onResume, and each onCallUpdate on API
 * 23 and later, goes through haveReadCallLogPermission. Once READ_CALL_LOG is granted, that
 * rebuilds the parallel lists in readAndLoadCallLog, hands them to a new DialerAdapter, and starts
 * WaitUntilLoad to refine names and photos from DBHelper. Search results are built by filtering
 * the same lists by index, so every list must keep the same length and order.
 */
package com.jalronor.contactlist.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Toast;

import com.jalronor.contactlist.Activity.MainActivity;
import com.jalronor.contactlist.R;
import com.jalronor.contactlist.adapter.DialerAdapter;
import com.jalronor.contactlist.databinding.ContentDialerBinding;
import com.jalronor.contactlist.db.Contacts;
import com.jalronor.contactlist.helper.DBHelper;
import com.jalronor.contactlist.interfaces.OnCallUpdateListener;
import com.jalronor.contactlist.interfaces.OnSearchStarted;
import com.jalronor.contactlist.service.ApiService;
import com.jalronor.contactlist.service.CallReceiver;
import com.jalronor.contactlist.utils.DateFormat;
import com.jalronor.contactlist.utils.SPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as its own click listener for the digit keys, and receives search text and call-update
 * notices through the two interfaces it implements.
 */
public class Fragment1 extends Fragment implements View.OnClickListener, OnSearchStarted, OnCallUpdateListener {


    private Typeface typeface;
    private Cursor managedCursor;
    private ProgressDialog pd;
    /**
     * phone, type, date, name, sec, frequency, saved, photo and multipleSelected are parallel
     * lists filled in readAndLoadCallLog: index i of each describes the same call group, so any
     * insert or removal must touch all of them.
     */
    private ArrayList<String> phone;
    private ArrayList<String> type;
    private ArrayList<String> date;
    private ArrayList<String> name;
    private ArrayList<String> sec;
    private ArrayList<Integer> frequency;
    private ArrayList<Boolean> saved;
    private ArrayList<String> photo;
    /**
     * Maps a group key (0, 1, 2, ...) to the call-log _ID of every call merged into that group.
     * callIdKey holds the keys in row order, so callIdKey.get(i) equals i in the unfiltered lists.
     */
    private HashMap<Integer, ArrayList<String>> callId;
    private ArrayList<Integer> callIdKey;
    private ArrayList<String> multipleSelected;
    private SPreferences sPreferences;
    private ApiService apiService;
    private DBHelper dbHelper;
    /**
     * Static, and replaced by each onCreateView, so it refers to the view created last by any
     * instance of this fragment.
     */
    public static ContentDialerBinding binding;
    /**
     * Shared animations. pop_hide's end listener opens the number pad, slide_up shows it, and
     * slide_down or slide_down2 play when the pad or the save card is hidden.
     */
    public static Animation slide_up, slide_down, pop_visible, pop_hide, slide_down2;
    private DialerAdapter adapter;
    /** Set once READ_CALL_LOG has been asked for, so a denial is not asked again on every resume. */
    private boolean callLogAsked;

    /**
     * The framework recreates fragments through this no-argument constructor, so it has to stay
     * public and take no arguments.
     */
    public Fragment1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the root is returned at the end of this method
        // and the framework adds it to the container.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.content_dialer, null, false);

        // Registers this instance so MainActivity and CallReceiver can call back into it; onStart
        // and onResume repeat the CallReceiver assignment so it points at the fragment shown last.
        MainActivity.fragment1 = Fragment1.this;
        CallReceiver.f1=this;

        // Keeps the system keyboard from opening for the number field, so its text changes only
        // through the on-screen pad handlers below.
        binding.etNumber.setShowSoftInputOnFocus(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/poiretone_regular.ttf");
        binding.etNumber.setTypeface(typeface);

        pd = new ProgressDialog(getContext());
        pd.setMessage("Please Wait");
        pd.setCancelable(true);

        // Builds a Retrofit client that converts JSON with Gson, and creates the ApiService proxy
        // from it.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/").addConverterFactory(GsonConverterFactory.create()).build();
        apiService = retrofit.create(ApiService.class);
        sPreferences = new SPreferences(getContext());

        // slide_down and slide_down2 load the same resource but are separate objects, so each can
        // carry its own listener and run without restarting the other.
        slide_down = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        slide_down2 = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        pop_visible = AnimationUtils.loadAnimation(getContext(), R.anim.pop_visible);
        pop_hide = AnimationUtils.loadAnimation(getContext(), R.anim.pop_hide);

        dbHelper = new DBHelper(getContext());

        FloatingActionButton fab = binding.getRoot().findViewById(R.id.fab);
        // The action button only plays pop_hide on itself; the number pad is opened by pop_hide's
        // end listener below.
        fab.setOnClickListener((View view) -> view.startAnimation(pop_hide));

        binding.btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.llNumberpadHolder.startAnimation(slide_down);
                binding.llNumberpadHolder.setVisibility(View.GONE);
            }
        });
        slide_down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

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

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pop_hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The pad becomes visible only after the button's hide animation has ended, and
                // then slides up into view.
                binding.llNumberpadHolder.setVisibility(View.VISIBLE);
                binding.llNumberpadHolder.startAnimation(slide_up);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The digit and symbol keys all share this fragment's onClick, which inserts the key's
        // label at the cursor.
        binding.btOne.setOnClickListener(this);
        binding.btTwo.setOnClickListener(this);
        binding.btThree.setOnClickListener(this);

        binding.btMinus.setOnClickListener(this);

        binding.btFour.setOnClickListener(this);
        binding.btFive.setOnClickListener(this);
        binding.btSix.setOnClickListener(this);

        binding.btDot.setOnClickListener(this);

        binding.btSeven.setOnClickListener(this);
        binding.btEight.setOnClickListener(this);
        binding.btNine.setOnClickListener(this);

        binding.btStar.setOnClickListener(this);
        // This listener on btZero is replaced by the one set further down, which strips '+' from
        // the label.
        binding.btZero.setOnClickListener(this);
        binding.btHash.setOnClickListener(this);
        binding.ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeChar();
            }
        });
        binding.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeChar();

            }
        });
        binding.ibDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clearing returns false, so lifting the finger also fires the click listener. Its
                // removeChar then finds an empty field with the cursor at 0 and does nothing.
                binding.etNumber.setText("");
                return false;
            }
        });
        binding.llDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                binding.etNumber.setText("");
                return false;
            }
        });
        binding.btZero.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press on zero inserts '+'. Returning true consumes the event, so the
                // short-press listener does not add a second character on release.
                Fragment1.this.addChar("+");
                return true;
            }
        });
        binding.btZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any '+' in the key's label is removed, so a short press inserts only the
                // remaining label text.
                Fragment1.this.addChar(((Button) view).getText().toString().replace("+", ""));
            }
        });
        binding.fabDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty field the first press copies the number of group 0 into the field
                // instead of dialling; a second press dials it. With no group, it stays empty.
                if (binding.etNumber.getText().toString().equals("")) {
                    if (ActivityCompat.checkSelfPermission(Fragment1.this.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        binding.etNumber.setText(phone == null || phone.isEmpty() ? "" : phone.get(0));
                        binding.etNumber.setSelection(binding.etNumber.getText().toString().length());
                        // The number is copied into the field before the request (code 1), so it
                        // is still there when the user returns from the permission dialog and
                        // presses again.
                        ActivityCompat.requestPermissions(Fragment1.this.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                        return;
                    }
                    binding.etNumber.setText(phone == null || phone.isEmpty() ? "" : phone.get(0));
                    binding.etNumber.setSelection(binding.etNumber.getText().toString().length());

                } else if (ActivityCompat.checkSelfPermission(Fragment1.this.getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The field text is URI-encoded so characters such as '#' or '+' reach the
                    // dialer as part of the number instead of being read as URI syntax.
                    intent.setData(Uri.parse(String.format("tel:%s",
                            Uri.encode(binding.etNumber.getText().toString()))));
                    Fragment1.this.startActivity(intent);
                } else {
                    // Without CALL_PHONE, a non-empty number is kept and the permission is
                    // requested with code 1; nothing is dialled until the button is pressed again
                    // after granting.
                    ActivityCompat.requestPermissions(Fragment1.this.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            }
        });
        binding.lvCallLog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the call log hides an open pad. Returning false leaves the event to
                // the list, so scrolling and row clicks still work.
                if (binding.llNumberpadHolder.getVisibility() == View.VISIBLE) {
                    binding.llNumberpadHolder.startAnimation(slide_down2);
                    binding.llNumberpadHolder.setVisibility(View.GONE);
                }

                return false;
            }
        });
        binding.lvCallLog.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        binding.btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only hides the save card; the text already typed into its fields is left
                // as it is.
                binding.cvSaveNumberHolder.startAnimation(slide_down2);
                binding.cvSaveNumberHolder.setVisibility(View.GONE);
            }
        });
        binding.btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is checked before the name, so with both fields empty only the number
                // toast shows.
                if (!binding.etSaveNumber.getText().toString().equals("")) {
                    if (!binding.etName.getText().toString().equals("")) {
                        writeContactToPhone(binding.etName.getText().toString(), binding.etSaveNumber.getText().toString(), binding.etEmail.getText().toString());
                    } else
                        Toast.makeText(getContext(), "Please Insert Name", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getContext(), "Please Insert Number", Toast.LENGTH_SHORT).show();


            }
        });

        return binding.getRoot();
    }


    /**
     * Inserts the same empty Contacts object into the list and returns that list, changed in
     * place. itemCount is read before the loop, so the inserts do not extend it. At i == 2 the
     * object goes in at startPosition, and at every other multiple of 15 it goes in at index i; i
     * == 0 is skipped even though 0 % 15 is 0. Example: 31 items with startPosition 5 get inserts
     * at 5, 15 and 30. startPosition must not exceed the list size at that point, or List.add
     * throws.
     */
    private List<Contacts> insertAdInContacts(int startPosition, List<Contacts> contactsList) {

        int itemCount = contactsList.size();
        Contacts contacts = new Contacts();
        for (int i = 0; i < itemCount; i++) {
            if (i == 2) {
                contactsList.add(startPosition, contacts);
            } else if (i == 0) {

            } else if (i % 15 == 0) {
                contactsList.add(i, contacts);
            }
        }
        return contactsList;
    }

    /**
     * On API 23 and later the log is loaded only when READ_CALL_LOG is granted; otherwise it is
     * requested with code 6, once per fragment, and false is returned without loading. Below 23
     * the permission comes with install, so it loads directly.
     */
    private boolean haveReadCallLogPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission error", "You have permission");
                readAndLoadCallLog();
                return true;
            } else {
                Log.e("Permission error", "You have asked for permission");
                // The flag is set whatever the outcome, so after one request later resumes return
                // false quietly until a new fragment instance is created.
                if (!callLogAsked) ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CALL_LOG}, 6);
                callLogAsked = true;
                return false;

            }
        } else {
            Log.e("Permission error", "You already have the permission");
            readAndLoadCallLog();
            return true;

        }
    }

    private void readAndLoadCallLog() {
        // The first load creates the lists; later loads clear the same list objects in place
        // instead of replacing them.
        if (phone == null) {
            phone = new ArrayList<>();
            type = new ArrayList<>();
            date = new ArrayList<>();
            name = new ArrayList<>();
            sec = new ArrayList<>();
            frequency = new ArrayList<>();
            saved = new ArrayList<>();
            photo = new ArrayList<>();
            callId = new HashMap<>();
            callIdKey = new ArrayList<>();
            multipleSelected = new ArrayList<>();
        } else {
            phone.clear();
            type.clear();
            date.clear();
            name.clear();
            sec.clear();
            frequency.clear();
            saved.clear();
            photo.clear();
            callId.clear();
            callIdKey.clear();
            multipleSelected.clear();
        }
        // Queries every call-log column and row with no selection and no sort order. managedQuery
        // leaves the cursor's lifetime to the activity, so it is not closed here.
        managedCursor = getActivity().managedQuery(CallLog.Calls.CONTENT_URI, null, null, null, null);
        int columnNumber = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int columnName = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int numberType = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int callDate = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        int second = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
        int id = managedCursor.getColumnIndex(CallLog.Calls._ID);
        // tempNumber and tempType hold the number and type of the current group; counterKey starts
        // at -1, so the first group gets key 0.
        String tempNumber = "";
        String tempType = "";
        int counterKey = -1;
        // On an empty cursor, isBeforeFirst is already true, so the loop body never runs and the
        // lists stay empty.
        managedCursor.moveToLast();
        // Walk from newest to oldest, grouping consecutive calls with the same number and type
        while (!managedCursor.isBeforeFirst()) {
            // A row joins the current group only when both its number and its type equal the
            // previous group's. A null number never equals tempNumber, so such a row always starts
            // a new group. Example: rows A-outgoing, A-outgoing, A-incoming, B give three groups
            // with frequency 2, 1 and 1.
            if (tempNumber.equals(managedCursor.getString(columnNumber)) && tempType.equals(managedCursor.getString(numberType))) {
                frequency.set(frequency.size() - 1, frequency.get(frequency.size() - 1) + 1);
                ArrayList<String> tempIds = callId.get(counterKey);
                tempIds.add(managedCursor.getString(id));
                callId.put(counterKey, tempIds);
            } else {
                counterKey++;
                callIdKey.add(counterKey);
                ArrayList<String> idArrays = new ArrayList<>();
                String displayName = "";
                // The group's first row decides what is shown. A non-empty cached name is
                // displayed and marks the row saved; otherwise the number itself is displayed and
                // saved is false.
                if (managedCursor.getString(columnName) != null && !managedCursor.getString(columnName).equalsIgnoreCase("")) {
                    displayName = managedCursor.getString(columnName);
                    saved.add(true);
                } else {
                    displayName = managedCursor.getString(columnNumber);
                    saved.add(false);
                }
                phone.add(managedCursor.getString(columnNumber));
                this.name.add(displayName);
                type.add(managedCursor.getString(numberType));
                date.add(DateFormat.format(managedCursor.getString(callDate)));
                // DURATION is read as seconds and parsed with Long.parseLong, which throws on a
                // null or non-numeric value. Date and duration come from the group's first row
                // only.
                sec.add(DateFormat.Duration.format(Long.parseLong(managedCursor.getString(second))));
                // The photo placeholder is "" and multipleSelected starts at "0" for every row;
                // WaitUntilLoad may overwrite the photo and the name later.
                photo.add("");
                idArrays.add(managedCursor.getString(id));
                callId.put(counterKey, idArrays);
                multipleSelected.add("0");
                frequency.add(1);
                tempNumber = managedCursor.getString(columnNumber);
                tempType = managedCursor.getString(numberType);
            }
            managedCursor.moveToPrevious();
        }


        Log.e("Counter", counterKey + "");
        // Installs a new adapter over the filled lists, then WaitUntilLoad looks up stored names
        // and photos off the main thread and refreshes that adapter when done.
        insertAdInContacts(5, phone, type, date, name, sec, frequency, photo, saved, callId, multipleSelected, getContext());
        new WaitUntilLoad().execute();
    }

    /**
     * Creates a DialerAdapter over the given lists and sets it on lvCallLog, replacing any earlier
     * adapter. Both the full load and every search result go through here.
     */
    private void insertAdInContacts(int startPosition, ArrayList<String> contactsList, ArrayList<String> dateList, ArrayList<String> typeList, ArrayList<String> nameList, ArrayList<String> secList, ArrayList<Integer> frequency, ArrayList<String> photoList, ArrayList<Boolean> saved, HashMap<Integer, ArrayList<String>> callId, ArrayList<String> multipleSelected, Context context) {

        adapter = new DialerAdapter(contactsList, dateList, typeList, nameList, secList, frequency, photoList, saved, callId, multipleSelected, getContext());
        binding.lvCallLog.setAdapter(adapter);

    }

    /**
     * Replaces the selection with input, or inserts at the cursor when nothing is selected; min
     * and max also accept a backwards selection. A negative index (no cursor) is clamped to 0, so
     * the text goes at the start. Example: '123' with '2' selected (1 to 2) and input '9' gives
     * '193'.
     */
    private void addChar(String input) {
        int start = Math.max(binding.etNumber.getSelectionStart(), 0);
        int end = Math.max(binding.etNumber.getSelectionEnd(), 0);
        binding.etNumber.getText().replace(Math.min(start, end), Math.max(start, end), input, 0, input.length());
    }

    /**
     * Deletes only the one character before the selection end, even when a range is selected, and
     * moves the cursor back by one. Example: '1234' with the cursor at 3 becomes '124' with the
     * cursor at 2. At position 0 nothing changes.
     */
    private void removeChar() {
        int posFrom = binding.etNumber.getSelectionEnd();
        int posTo;

        SpannableStringBuilder builder = new SpannableStringBuilder(binding.etNumber.getText());

        if (posFrom != 0) {
            posTo = posFrom - 1;
            builder.replace(posTo, posFrom, "");
            binding.etNumber.setText(builder);
            binding.etNumber.setSelection(posTo);
        }
    }

    /**
     * Saves a new raw contact with a display name and a mobile number in a single applyBatch. On
     * API 23 and later it needs WRITE_CONTACTS first; without it, it only requests the permission
     * with code 4, so Save has to be pressed again.
     */
    private void writeContactToPhone(String name, String phoneNumber, String email) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

                // This is the batch index of the raw-contact insert (0). Both data rows
                // back-reference it, so their RAW_CONTACT_ID becomes the id that the first insert
                // produces.
                int rawContactInsertIndex = contentProviderOperations.size();
                // A null account type and account name store the contact without a sync account.
                contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .build());

                contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                        .build());

                contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build());

                try {
                    ContentProviderResult[] results = getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, contentProviderOperations);
                    // results[0] belongs to the raw-contact insert. Its URI ends in '/<id>', so
                    // the text after the last slash is parsed as an int; for example, a URI ending
                    // in '/42' gives 42.
                    Uri uri = results[0].uri;
                    int contactId = uri.toString().lastIndexOf("/");
                    int idLength = uri.toString().length();
                    contactId = Integer.parseInt((String) uri.toString().subSequence(contactId + 1, idLength));
                    Toast.makeText(getContext(), "Success", Toast.LENGTH_SHORT).show();
                    // The save card closes only after a successful batch. If either exception is
                    // caught, it is only logged and the card stays open with its text.
                    binding.cvSaveNumberHolder.startAnimation(slide_down);
                    binding.cvSaveNumberHolder.setVisibility(View.GONE);

                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e("RemoteException", e.toString());
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                    Log.e("Operation", e.toString());
                }
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CONTACTS}, 4);
                Log.e("Permission", "prompt");
            }
        } else {

            // Below API 23 the permission comes with install, so the same three-operation batch
            // runs without a runtime check.
            ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

            int rawContactInsertIndex = contentProviderOperations.size();
            contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());

            contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                    .build());

            contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());

            try {
                ContentProviderResult[] results = getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, contentProviderOperations);
                Uri uri = results[0].uri;
                int contactId = uri.toString().lastIndexOf("/");
                int idLength = uri.toString().length();
                contactId = Integer.parseInt((String) uri.toString().subSequence(contactId + 1, idLength));
                Toast.makeText(getContext(), "Success", Toast.LENGTH_SHORT).show();
                binding.cvSaveNumberHolder.startAnimation(slide_down);
                binding.cvSaveNumberHolder.setVisibility(View.GONE);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e("RemoteException", e.toString());
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                Log.e("Operation", e.toString());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Handles every key registered with this fragment by inserting the key's visible label, so
        // each label must be exactly the characters to enter.
        addChar(((Button) view).getText().toString());
    }

    @Override
    public void onKeyboardClose() {
        // Hides the pad with slide_down2, only if it is currently visible.
        if (binding.llNumberpadHolder.getVisibility() == View.VISIBLE) {
            binding.llNumberpadHolder.startAnimation(slide_down2);
            binding.llNumberpadHolder.setVisibility(View.GONE);

        }
    }

    /**
     * Builds fresh lists from the full ones, keeping each row whose display name or number
     * contains the text, ignoring case, and shows them through a new adapter. The full lists stay
     * untouched, so an empty query, which every string contains, shows all rows again. It relies
     * on the log having been loaded, because the member lists are null before the first
     * readAndLoadCallLog.
     */
    @Override
    public void onSearchQueryTextChange(String searchText) {
        Log.e("text", "asdf" + searchText);
        ArrayList<String> phone = new ArrayList<>();
        ArrayList<String> type = new ArrayList<>();
        ArrayList<String> date = new ArrayList<>();
        ArrayList<String> name = new ArrayList<>();
        ArrayList<String> sec = new ArrayList<>();
        ArrayList<Integer> frequency = new ArrayList<>();
        ArrayList<Boolean> saved = new ArrayList<>();
        ArrayList<String> photo = new ArrayList<>();
        HashMap<Integer, ArrayList<String>> callId = new HashMap<>();
        ArrayList<String> multipleSelected = new ArrayList<>();

        for (int i = 0; i < this.name.size(); i++) {
            if (this.name.get(i).toLowerCase().contains(searchText.toLowerCase()) || this.phone.get(i).toLowerCase().contains(searchText.toLowerCase())) {
                phone.add(this.phone.get(i));
                type.add(this.type.get(i));
                date.add(this.date.get(i));
                name.add(this.name.get(i));
                sec.add(this.sec.get(i));
                frequency.add(this.frequency.get(i));
                saved.add(this.saved.get(i));
                photo.add(this.photo.get(i));
                // Rows keep their original group key, so a filtered result can hold ids under keys
                // such as 0, 3 and 7 rather than 0, 1 and 2.
                callId.put(callIdKey.get(i), this.callId.get(callIdKey.get(i)));
                multipleSelected.add(this.multipleSelected.get(i));
            }
        }
        insertAdInContacts(5, phone, type, date, name, sec, frequency, photo, saved, callId, multipleSelected, getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the whole log on every resume, so calls made while away appear; the boolean
        // result is not needed here.
        haveReadCallLogPermission();

        CallReceiver.f1=this;
    }
    @Override
    public void onCallUpdate(){
        // Only API 23 and later reload here. The reload builds a new adapter when permission is
        // held, then the current adapter is notified and a toast is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            haveReadCallLogPermission();
            if (adapter != null) adapter.notifyDataSetChanged();
            Toast.makeText(getContext(),"Should be updated",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        CallReceiver.f1=this;
    }

    /**
     * Runs the DBHelper lookups off the main thread, writing each matched name and photo string
     * into name and photo at the same index. It then refreshes the adapter on the main thread in
     * onPostExecute.
     */
    private class WaitUntilLoad extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {

            for (int i = 0; i < phone.size(); i++) {
                // Rows with a null number are skipped, and rows without a stored match keep the
                // name and "" photo from the call log.
                if (phone.get(i) != null) {
                    Contacts contacts = dbHelper.getContactNameByPhoneNumber(phone.get(i));
                    if(contacts != null ) {
                        name.set(i, contacts.getName());
                        photo.set(i, contacts.getUri());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            adapter.notifyDataSetChanged();
        }


        /**
         * Looks the number up through the older Contacts phone-filter URI and returns the _ID of
         * the first match, or null when no row matches.
         */
        private String getContactIdFromNumber(String contactNumber) {
            String[] projection = new String[]{android.provider.Contacts.People._ID};
            Uri contactUri = Uri.withAppendedPath(android.provider.Contacts.Phones.CONTENT_FILTER_URL,
                    Uri.encode(contactNumber));
            Cursor cursor =
                    getContext().getContentResolver().query(contactUri, projection, null, null,
                            null);
            String contactId = "";
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(cursor
                        .getColumnIndex(android.provider.Contacts.People._ID));
            } else {
                contactId = null;
            }
            return contactId;
        }

        /**
         * Returns a URI only when a Data row of the photo MIME type exists for contactId. It
         * returns null when no such row exists, when the cursor is null, or when any exception is
         * thrown by the query.
         */
        public Uri getPhotoUri(long contactId) {
            ContentResolver contentResolver = getContext().getContentResolver();
            try {
                Cursor cursor = contentResolver
                        .query(ContactsContract.Data.CONTENT_URI,
                                null,
                                ContactsContract.Data.CONTACT_ID
                                        + "="
                                        + contactId
                                        + " AND "

                                        + ContactsContract.Data.MIMETYPE
                                        + "='"
                                        + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                                        + "'", null, null);
                if (cursor != null) {
                    if (!cursor.moveToFirst()) {
                        return null; // no photo
                    }
                } else {
                    return null; // error in cursor process
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // The result is built from contactId alone as the contact's photo sub-path; the Data
            // row found above only decides whether it is returned.
            Uri person = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, contactId);
            return Uri.withAppendedPath(person,
                    ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        }
    }

}
