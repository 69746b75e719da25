/*
 * Shows uploaded cards from the Firebase Realtime Database in a grid of two columns, or three on
 * tablets, and lets the user rate, report, view, share and copy each one. The constructor builds a
 * FirebaseArray from getQuery, which subclasses override to filter or order the same node.
 * setUpData wraps that array in a FirebaseRecyclerAdapter, and each bind hides the spinner and
 * attaches the per-item listeners. Each rating and report is written back to the item's database
 * node and also appended to a list saved on the device, which checkRate and checkReport read to
 * block a second rating or report. A ten-second timer swaps a spinner that is still showing for a
 * reload button.
 */
package co.pellevo.pokemon.cardmaker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.pellevo.pokemon.cardmaker.R;
import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.adapter.FirebaseArray;
import co.pellevo.pokemon.cardmaker.adapter.FirebaseRecyclerAdapter;
import co.pellevo.pokemon.cardmaker.adapter.SpacesItemDecoration;
import co.pellevo.pokemon.cardmaker.adapter.UploadViewHolder;
import co.pellevo.pokemon.cardmaker.models.Card;
import co.pellevo.pokemon.cardmaker.models.UploadItem;
import co.pellevo.pokemon.cardmaker.utils.PermissionHelper;
import co.pellevo.pokemon.cardmaker.utils.PermissionType;
import co.pellevo.pokemon.cardmaker.utils.SharedPreference;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for Fragments that use a {@link RecyclerView}.
 */
public class ImageListFragment extends Fragment {
    /**
     * Stores the list of items this device has rated or reported; every check and every update
     * below reads the whole list back from it and saves it again.
     */
    SharedPreference sharedPreference = new SharedPreference();
    private DatabaseReference mDatabase;

    /**
     * Live list of query results that the adapter reads; it is created in the constructor and
     * rebuilt by setUpData while it is still empty.
     */
    FirebaseArray firebaseArray;
    RecyclerView mRecycler;
    ProgressBar progressBar;
    Button btnReload;
    GridLayoutManager mManager;

    FirebaseStorage storage;
    StorageReference storageRef;

    /**
     * getQuery is called here by virtual dispatch, so a subclass override already decides what the
     * array loads before any view exists.
     */
    public ImageListFragment() {
         mDatabase = FirebaseDatabase.getInstance().getReference();
        Query uploadsQuery = getQuery(mDatabase);
        firebaseArray = new FirebaseArray(uploadsQuery);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_list, container, false);

        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();
        mRecycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        btnReload = (Button) rootView.findViewById(R.id.btnReload);
        // Every cell has the same size whatever the data, so the grid does not measure again when
        // its contents change.
        mRecycler.setHasFixedSize(true);

        setUpData();

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the spinner again so that the timer can tell whether any item gets bound
                // during the next ten seconds.
                progressBar.setVisibility(View.VISIBLE);
                btnReload.setVisibility(View.GONE);
                setUpData();
                // setUpData has already posted its own timer, so a reload leaves two ten-second
                // checks pending, and both apply the same visibility rule.
                delay();
            }
        });
        return rootView;
    }

    /**
     * Rebuilds the grid: a new layout manager, the spacing decoration once, and a fresh adapter
     * over firebaseArray, then it starts the reload timer. It runs from onCreateView and from
     * every reload tap, so each step must be safe to repeat.
     */
    public void setUpData(){
        // An empty array means nothing has arrived yet, so a new array is built from a new query.
        // An array that already holds items is kept and reused by the new adapter.
        if(firebaseArray.getCount() == 0){
            Query uploadsQuery = getQuery(mDatabase);
            firebaseArray = new FirebaseArray(uploadsQuery);
        }

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        mManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        if(isTablet){
            mManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        }
        mRecycler.setLayoutManager(mManager);

        // Converts 16 dp to pixels for the current screen; at a density of 2.0 the gap is 32 px.
        int spacingInPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16,getResources().getDisplayMetrics());
        // setUpData can run again on reload, and without this guard each run would add another
        // decoration and the gaps would grow.
        if (mRecycler.getItemDecorationCount() == 0) {
            mRecycler.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        }

        final Context context = getContext();
        final FirebaseRecyclerAdapter<UploadItem, UploadViewHolder> mAdapter = new FirebaseRecyclerAdapter<UploadItem, UploadViewHolder>(UploadItem.class, R.layout.item_image, UploadViewHolder.class, firebaseArray) {


            @Override
            protected void populateViewHolder(UploadViewHolder viewHolder, final UploadItem model, int position) {
                // The first bind proves that data arrived, so the spinner and the reload button
                // are hidden. The timer then sees the spinner gone and keeps the button hidden.
                progressBar.setVisibility(View.GONE);
                btnReload.setVisibility(View.GONE);

                // Database reference of the item at this position; the listeners use its key to
                // write ratings and reports back to the same child.
                final DatabaseReference upsRef = getRef(position);

                // Views are recycled, so each bind has to set the listener again and then clear it
                // when this device has already reported this item. Leaving a listener from an
                // earlier item would act on the wrong card.
                viewHolder.report.setOnClickListener(new ReportOnClickListener(context, model, upsRef));
                if(checkReport(model)){
                    viewHolder.report.setOnClickListener(null);
                }

                // The rating bar's progress drawable has three layers: layer 0 is the empty-star
                // background and layers 1 and 2 are the filled parts. The filled layers share one
                // tint and the background gets a grey one.
                LayerDrawable stars = (LayerDrawable) viewHolder.ratingBar.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(Color.parseColor("#edcc4a"), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(Color.parseColor("#edcc4a"), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(0).setColorFilter(Color.parseColor("#9c9c9c"), PorterDuff.Mode.SRC_ATOP);

                // The touch listener consumes every touch, so the small bar in the grid never
                // changes by itself; a rating happens only through the dialog. It is cleared when
                // this device has already rated the item.
                viewHolder.ratingBar.setOnTouchListener(new RatingOnClickListener(context, model, upsRef));
                if(checkRate(model)){
                    viewHolder.ratingBar.setOnTouchListener(null);
                }

                viewHolder.itemView.setOnClickListener(new ItemOnClickListener(context, model, upsRef));

                viewHolder.bindToUpload(context, model);
            }
        };

        // With change animations off, an item whose data changes is rebound in place rather than
        // cross-faded between its old and new views.
        RecyclerView.ItemAnimator animator = mRecycler.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mRecycler.setAdapter(mAdapter);

        delay();
    }

    /**
     * Ten seconds after each call it checks the spinner. If the spinner is still visible, no item
     * has been bound, so it is replaced by the reload button; otherwise the button stays hidden.
     */
    void delay(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run(){
                if(progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                    btnReload.setVisibility(View.VISIBLE);
                }else {
                    btnReload.setVisibility(View.GONE);
                }
            }
        }, 10000);
    }

    /**
     * Opens an HTTP connection to src and decodes the response into a Bitmap on the calling
     * thread, so it has to run off the UI thread. It returns null on any IOException and
     * disconnects in every case.
     */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Runs getBitmapFromURL on a background thread with the first parameter as the URL. Share
     * overrides onPostExecute to use the result on the UI thread.
     */
    private class AsyncGettingBitmapFromUrl extends AsyncTask<String, Void, Bitmap> {


        @Override
        protected Bitmap doInBackground(String... params) {
            return ImageListFragment.getBitmapFromURL(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            System.out.println("bitmap" + bitmap);
        }

    }

    /**
     * Shares the card image behind pathImg once storage permission is confirmed. The image is
     * downloaded, saved to the media store under the given name and description, and sent with the
     * URL as text through a chooser.
     */
    public void Share(final String pathImg, final String name, final String des){
        PermissionHelper permissionHelper = PermissionHelper.permissionHelper(PermissionType.STORAGE, getActivity(),
                new PermissionHelper.PermissionAffirmativeCallback() {
                    @Override
                    public void onPermissionConfirmed() {
                        final Activity activity = getActivity();
                        final Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/png");
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The card is downloaded off the UI thread, then shared when it arrives.
                        new AsyncGettingBitmapFromUrl() {
                            @Override
                            protected void onPostExecute(Bitmap bitmap) {
                                // insertImage returns null when the image cannot be saved, and
                                // then the user sees a toast instead of the chooser.
                                String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                        bitmap,name,des);
                                if(path!=null){
                                    Uri screenshotUri = Uri.parse(path);

                                    share.putExtra(Intent.EXTRA_TEXT, pathImg);
                                    share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                    activity.startActivity(Intent.createChooser(share, "Share Card"));
                                } else {
                                    Toast.makeText(activity, "Can not share this card", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.execute(pathImg);
                    }
                });
        // The helper is put in MainActivity's static list, where the permission result for this
        // request is expected to be handled.
        MainActivity.mPermissionHelpers.add(permissionHelper);
    }

    /**
     * Converts the dp sizes to pixels and sets them, centred horizontally, on a copy of the view's
     * current layout params. For example, 320 dp at a density of 3.0 becomes 960 px.
     */
    public void setWH(View view, int width, int height){
        int pxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,width,getResources().getDisplayMetrics());
        int pxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,height,getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
        layoutParams.width = pxWidth;
        layoutParams.height = pxHeight;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layoutParams);
    }

    public void setW(View view, int width){
        int pxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,width,getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
        layoutParams.width = pxWidth;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Matches saved items by createdAt and returns true only when a matching saved entry is
     * flagged as reported. The same item can be saved more than once, for example once when rated
     * and once when reported, so the loop goes on past a match that is not reported.
     */
    public boolean checkReport(UploadItem uploadItem){
        List<UploadItem> ratedOrReported = sharedPreference.getUploadItem(getContext());
        if (ratedOrReported != null) {
            for (UploadItem ups : ratedOrReported) {
                if(uploadItem.getCreatedAt().equals(ups.getCreatedAt())){
                    if(ups.isReported()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An item counts as reported in general once its report list holds five or more entries; a
     * null list counts as zero.
     */
    public boolean checkReported(UploadItem uploadItem){
        if(uploadItem.getReportCount()!=null && uploadItem.getReportCount().size() >= 5){
            return true;
        }
        return false;
    }

    /**
     * Same scan as checkReport, but it looks for a saved entry with the rated flag.
     */
    public boolean checkRate(UploadItem uploadItem){
        List<UploadItem> ratedOrReported = sharedPreference.getUploadItem(getContext());
        if (ratedOrReported != null) {
            for (UploadItem ups : ratedOrReported) {
                if(uploadItem.getCreatedAt().equals(ups.getCreatedAt())){
                    if(ups.isRated()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Get the {@link Query} instance used to populate the RecyclerView.
     */
    public Query getQuery(DatabaseReference databaseReference) {
        return databaseReference.child("SHOWCASE/IMAGES");
    }

    private double calculateRatePoint(int count, double starAverage, float starPress){
        return (count*starAverage)+starPress;
    }

    /**
     * Folds one new star value into a running mean. With 3 earlier ratings averaging 4.0 and a
     * press of 2, it gives (12 + 2) / 4 = 3.5. With a count of 0 it returns the press itself.
     */
    private double calculateAverage(int count, double starAverage, float starPress){
        return ((count * starAverage)+starPress) / (count+1);
    }


    /**
     * Asks for confirmation and then adds one report to the item. Once the item has five reports
     * it is moved out of the public node; until then it is written back with its new count.
     */
    private class ReportOnClickListener implements View.OnClickListener{
        Context context;
        UploadItem model;
        DatabaseReference upsRef;

        ReportOnClickListener(Context context, UploadItem model, DatabaseReference upsRef) {
            this.context = context;
            this.model = model;
            this.upsRef = upsRef;
        }

        @Override
        public void onClick(final View view) {
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);
            dlgAlert.setTitle("Are you sure you want to report this card?");
            dlgAlert.setCancelable(true);
            dlgAlert.setNegativeButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            UploadItem uploadItem = model;
                            // Each report adds one true entry, so the size of this list is the
                            // report count that checkReported compares with five.
                            List<Boolean> reportCount = uploadItem.getReportCount();
                            if(reportCount==null){
                                reportCount = new ArrayList<>();
                            }
                            reportCount.add(true);
                            uploadItem.setReportCount(reportCount);
                            uploadItem.setReported(true);

                            List<UploadItem> ratedOrReported = sharedPreference.getUploadItem(getContext());
                            if (ratedOrReported == null){
                                ratedOrReported = new ArrayList<>();
                            }
                            // The item is saved on the device with its reported flag set, which is
                            // what checkReport later finds for this card.
                            ratedOrReported.add(uploadItem);

                            sharedPreference.saveUploadItem(context, ratedOrReported);

                            // At five reports the key is read before the child is removed from the
                            // image node, and the item is copied under the same key into the
                            // reported node.
                            if(checkReported(uploadItem)){
                                String key = upsRef.getKey();
                                upsRef.removeValue();
                                DatabaseReference globalUploadsRef = mDatabase.child("SHOWCASE/REPORTED").child(key);
                                globalUploadsRef.setValue(uploadItem);
                            }else {
                                // The flag is cleared before the write back to the shared image
                                // node. The list saved on the device above was saved while the
                                // flag was still set.
                                uploadItem.setReported(false);
                                DatabaseReference globalUploadsRef = mDatabase.child("SHOWCASE/IMAGES").child(upsRef.getKey());
                                globalUploadsRef.setValue(uploadItem);
                            }

                            // Removes the listener from the clicked view, so this view cannot
                            // report a second time until it is bound again.
                            view.setOnClickListener(null);
                        }
                    }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
                    .show();
        }
    }


    /**
     * Opens a rating dialog when the finger lifts. Choosing stars updates the item's average,
     * count and rate point, writes it to the database and saves it on the device as rated.
     */
    private class RatingOnClickListener implements View.OnTouchListener {
        Context context;
        UploadItem model;
        DatabaseReference upsRef;

        RatingOnClickListener(Context context, UploadItem model, DatabaseReference upsRef) {
            this.context = context;
            this.model = model;
            this.upsRef = upsRef;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_UP opens the dialog. The method returns true for every event, so the bar
            // never takes the touch itself.
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                View dialogView = View.inflate(context, R.layout.rate_dialog, null);
                final RatingBar ratingBar= (RatingBar) dialogView.findViewById(R.id.dialog_ratingbar);
                LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(Color.parseColor("#edcc4a"), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(Color.parseColor("#edcc4a"), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(0).setColorFilter(Color.parseColor("#9c9c9c"), PorterDuff.Mode.SRC_ATOP);

                dialogBuilder.setView(dialogView);
                final AlertDialog dialog =dialogBuilder.create();
                dialog.show();
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float starPress, boolean b) {
                        UploadItem uploadItem = model;
                        // The average is computed with the old count before the count goes up.
                        // With 4 ratings averaging 3.0 and a press of 5, the average becomes (12 +
                        // 5) / 5 = 3.4 and the count becomes 5.
                        uploadItem.setStarAverage(calculateAverage(uploadItem.getRateCount(), uploadItem.getStarAverage(), starPress));
                        uploadItem.setRateCount(uploadItem.getRateCount()+1);
                        // The rate point is the negated star total, average times count: 3.4 × 5
                        // gives -17.
                        uploadItem.setRatePoint(-(uploadItem.getStarAverage() * uploadItem.getRateCount()));

                        DatabaseReference globalUploadsRef = mDatabase.child("SHOWCASE/IMAGES").child(upsRef.getKey());
                        globalUploadsRef.setValue(uploadItem);
                        // The rated flag is set after the database write, and then the item is
                        // added to the list saved on the device, which checkRate reads.
                        uploadItem.setRated(true);

                        List<UploadItem> ratedOrReported = sharedPreference.getUploadItem(getContext());
                        if (ratedOrReported == null){
                            ratedOrReported = new ArrayList<>();
                        }
                        ratedOrReported.add(uploadItem);

                        sharedPreference.saveUploadItem(context, ratedOrReported);
                        dialog.dismiss();
                        ratingBar.setOnTouchListener(null);
                    }
                });
            }
            return true;
        }
    }

    /**
     * Opens a full-card dialog with share, report, close and copy actions and sizes the card image
     * to the screen height.
     */
    private class ItemOnClickListener implements View.OnClickListener {
        Context context;
        UploadItem model;
        DatabaseReference upsRef;

        ItemOnClickListener(Context context, UploadItem model, DatabaseReference upsRef){
            this.context = context;
            this.model = model;
            this.upsRef = upsRef;
        }

        @Override
        public void onClick(View v) {
            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final AlertDialog dialog = builder.create();
            // On phones the dialog sits on a translucent dark backdrop. Tablets replace it with a
            // default ColorDrawable.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            if(isTablet){
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            }

            View view = View.inflate(context, R.layout.showcase_item_detail, null);

            final RelativeLayout relative = (RelativeLayout) view.findViewById(R.id.relative);
            ImageView imgcard = (ImageView) view.findViewById(R.id.img_card);
            ImageView btn_close = (ImageView) view.findViewById(R.id.btnClose);

            final ImageView report = (ImageView) view.findViewById(R.id.report);
            ImageView share = (ImageView) view.findViewById(R.id.share);

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the card's stored image path, name and description through the
                    // permission-gated Share flow.
                    Card card = model.getCard();
                    Share(card.getCard_path(), card.getName(), card.getCard_desc());
                }
            });


            // Same rule as in the grid: the report action is disabled when this device has already
            // reported the card.
            report.setOnClickListener(new ReportOnClickListener(context, model, upsRef));
            if(checkReport(model)){
                report.setOnClickListener(null);
            }

            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button copyCard = (Button) view.findViewById(R.id.copy);
            copyCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The next step is put in the ad's close callback, so if an ad is showing the
                    // card opens only after it is dismissed. If no ad is loaded, the same step
                    // runs at once.
                    MainActivity.mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            dialog.dismiss();
                            Card card = model.getCard();
                            Intent intent = new Intent(context, MainActivity.class);
                            // The context must be an Activity, since it is cast to finish it
                            // before MainActivity starts with the card as an extra.
                            intent.putExtra("card", card);
                            ((Activity)context).finish();
                            context.startActivity(intent);
                        }
                    });
                    if (MainActivity.mInterstitialAd.isLoaded()) {
                        MainActivity.mInterstitialAd.show();
                    }else {
                        dialog.dismiss();
                        Card card = model.getCard();
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("card", card);
                        ((Activity)context).finish();
                        context.startActivity(intent);
                    }
                }
            });


            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Screen height in dp, for example 1920 px at a density of 3.0 gives 640 dp.
            float deviceHeight = displayMetrics.heightPixels / displayMetrics.density;
            // On phones the image height is the screen height less 133 dp: 640 dp gives 507, which
            // is above 450, so the card uses the full 320 dp width.
            double h = deviceHeight - 133;

            if(isTablet){
                TypedValue tv = new TypedValue();
                // On tablets the close button is pushed down by two action-bar heights and aligned
                // right, but only when the theme defines an action-bar size.
                if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)){
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(btn_close.getLayoutParams());
                    lp.setMargins(0,actionBarHeight*2,0,0);
                    lp.gravity= Gravity.RIGHT;
                    btn_close.setLayoutParams(lp);
                }
                // Tablets subtract 320 dp and scale a 280 dp width by h / 450. For example, 1280
                // dp gives h = 960 and a width of about 597 dp.
                h=deviceHeight - 320;
                double hper = h /450;
                setWH(imgcard, (int) (280*hper),(int) (h));
            }else if(h <= 450){
                double hper = h /450;
                setWH(imgcard, (int) (320*hper),(int) (h));
                setW(relative, (int) (320*hper));
            }else {
                setWH(imgcard, 320,(int) (h));
                setW(relative, 320);
            }

            // Shows the loading drawable until the card image from its stored path has loaded,
            // fitted inside the view.
            Glide.with(context)
                    .load(model.getCard().getCard_path())
                    .placeholder(R.drawable.loading)
                    .fitCenter()
                    .into(imgcard);


            dialog.setView(view);
            // Tapping outside the dialog does not close it; the close button and the copy flow do.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
