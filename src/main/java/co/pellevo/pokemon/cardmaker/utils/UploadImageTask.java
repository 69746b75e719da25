/*
 * Uploads a card to Firebase Storage and then records it in the Realtime Database. The rendered
 * card image goes up as PNG bytes, and the Pokemon and stage images, when set, go up by Uri. Each
 * success listener stores its download URL in a field, while a one-second Timer posts checks to
 * the handler's thread that update the progress bar and wait for the uploads to end and the
 * expected URLs to be filled. stoptimertask then puts those URLs on a copy of the card, saves it
 * locally and to the database, and shows a success dialog that may show an interstitial ad. Any
 * failed upload dismisses the progress dialog, cancels the timer and shows an error dialog.
 */
package co.pellevo.pokemon.cardmaker.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.util.Log;

import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.adapter.HistoryCardGridAdapter;
import co.pellevo.pokemon.cardmaker.application.App;
import co.pellevo.pokemon.cardmaker.models.Card;
import co.pellevo.pokemon.cardmaker.models.UploadItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class UploadImageTask {

    /**
     * Bound to the thread that creates this object, which needs a Looper. The timer posts its
     * checks here, so the dialog updates run on that thread rather than on the Timer thread.
     */
    private final Handler handler = new Handler();
    ProgressDialog progressDialog;
    Timer timer;
    private TimerTask timerTask;
    private StorageReference storageRef;
    Context context;
    String mDownloadUrl;
    private String pokeUrl = "";
    private String stageUrl = "";
    private String thumbUrl = "";
    /**
     * Set when an upload of that kind is started. The completion check waits for a URL only for
     * the kinds whose flag is true.
     */
    boolean STAGE = false;
    boolean POKEMON = false;
    boolean PATCH = false;
    /**
     * Built with the no-arg constructor, so only its methods that take a Context can be used.
     */
    SharedPreference sharedPreference = new SharedPreference();


    /**
     * context must be an Activity, because it is cast for the upload failure dialogs.
     */
    public void uploadCard(Context context, Card card, String category) {
        timer = new Timer();
        this.context = context;

        storageRef = FirebaseStorage.getInstance().getReference();
        progressDialog = new ProgressDialog(context);

        progressDialog.setMessage("Uploading");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgress(0);
        progressDialog.show();


        UploadItem uploadItem = new UploadItem();

        Uri file = Uri.fromFile(new File(card.getCard_path()));
        String name = generateImageName(file);
        Log.e("EEE",name);
        // Each branch goes back to the root before descending, because child() returns a reference
        // below the current one and storageRef is reassigned each time.
        storageRef = storageRef.getRoot();

        storageRef = storageRef.child("SHOWCASE").child("IMAGES").child(name);
        PATCH = true;
        // The card image is always uploaded, and its download URL ends up in mDownloadUrl.
        uploadFromBytes((Activity) context, storageRef,getByte(card.getCard_path()));

        if(card.getCard_img()!=null &&! card.getCard_img().equals("")){
            Uri pokemon = null;
            // These three names are bundled assets, so they are decoded and inserted into the
            // media store to get a content Uri. Any other value is treated as a file path and used
            // only if the file exists.
            if(card.getCard_img().equals("ex1.jpg") || card.getCard_img().equals("ex2.jpg") || card.getCard_img().equals("ex3.jpg")){
                pokemon = getImageUri(context,getBitmapFromAssets(card.getCard_img()));
            }else {
                File pokemoImg = new File(card.getCard_img());
                if (pokemoImg.exists()) {
                    pokemon = Uri.fromFile(new File(card.getCard_img()));
                }
            }
            storageRef = storageRef.getRoot();

            storageRef = storageRef.child("POKEMON").child("IMAGES").child("pokemon_"+name);
            // A Pokemon image file that is gone is left out, and pokeUrl stays empty.
            POKEMON = pokemon != null;
            if (POKEMON) {
                uploadFromUri((Activity) context, storageRef, pokemon, "POKEMON");
            }
        }
        if(card.getStage_img()!=null &&! card.getStage_img().equals("")){
            Uri stage;
            // The two stage asset names go through the media store the same way. Any other value
            // is used directly as a file path.
            if(card.getStage_img().equals("stage1.jpg") || card.getStage_img().equals("stage2.jpg")){
                stage = getImageUri(context,getBitmapFromAssets(card.getStage_img()));

            }else {
                stage = Uri.fromFile(new File(card.getStage_img()));
            }
            storageRef = storageRef.getRoot();

            storageRef = storageRef.child("STAGE").child("IMAGES").child("stage_"+name);
            STAGE = true;
            uploadFromUri((Activity) context, storageRef, stage,"STAGE");

        }


        // A copy, because the upload's URLs replace its paths; the saved card keeps its own.
        uploadItem.setCard(new Gson().fromJson(new Gson().toJson(card), Card.class));
        uploadItem.setCategory(category);
        // By now storageRef points at whichever upload was started last (stage, Pokemon or card
        // image), and the timer counts active uploads only on that reference.
        startTimer(storageRef, uploadItem);
    }



    /**
     * tag picks the field that receives the URL: "POKEMON" sets pokeUrl, and any other tag sets
     * stageUrl.
     */
    public void uploadFromUri(final Activity activity, final StorageReference storageRef, Uri fileUri, final String tag) {
        UploadTask uploadTask = storageRef.putFile(fileUri);
        // The listeners are not tied to the activity, so an upload that ends while the app is in the
        // background still sets its URL and lets the timer finish.
        uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                if(tag.equals("POKEMON")) {
                    pokeUrl = taskSnapshot.getMetadata().getDownloadUrl().toString();
                }else{
                    stageUrl = taskSnapshot.getMetadata().getDownloadUrl().toString();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Cancelling the timer stops any further completion checks, so a failed upload
                // never reaches stoptimertask from the timer.
                mDownloadUrl = null;
                progressDialog.dismiss();
                timer.cancel();

                new AlertDialog.Builder(activity)
                        .setTitle("Upload Fail !")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });
    }

    public void uploadFromBytes(final Activity activity, final StorageReference storageRef, byte[] data) {
        UploadTask uploadTask = storageRef.putBytes(data);
        uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                mDownloadUrl = taskSnapshot.getMetadata().getDownloadUrl().toString();

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Log.e("EEE",exception.toString());
                mDownloadUrl = null;
                progressDialog.dismiss();
                timer.cancel();

                new AlertDialog.Builder(activity)
                        .setTitle("Upload Fail !")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });
    }

    private byte[] getByte(String path) {
        // Every card image is resized to exactly 640x900 whatever its aspect ratio. The quality
        // value of 100 has no effect, because PNG is lossless.
        Bitmap myBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), 640, 900, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Returns null when the asset cannot be opened or read.
     */
    private Bitmap getBitmapFromAssets(String fileName) {
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();

        } catch (IOException e) {
            return null;
        }

        return bitmap;

    }

    /**
     * Writes the bitmap into the shared media store as a new image titled "Title" and returns that
     * entry's content Uri.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    // Timer

    private void startTimer(final StorageReference storageRef, final UploadItem uploadItem) {
        //set a new Timer
        initializeTimerTask(storageRef, uploadItem);
        //schedule the timer, to wake up every 1 second
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Polls the upload progress every tick and finishes once all uploads are done.
     */
    private void initializeTimerTask(final StorageReference storageRef, final UploadItem uploadItem) {
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Approximate progress is 100/(active+1) with integer division. For
                        // example, 2 active uploads give 33, 1 gives 50 and 0 gives 100.
                        int pro = 100/(storageRef.getActiveUploadTasks().size()+1);
                        progressDialog.setProgress(pro);
                        progressDialog.setSecondaryProgress(100);
                        // Finishing needs no active task on the watched reference, plus the card
                        // URL and each URL whose flag is set. Until all of these hold, the task
                        // keeps ticking every second.
                        if (storageRef.getActiveUploadTasks().size() == 0) {
                            if (mDownloadUrl != null && (!POKEMON || !pokeUrl.equals("")) && (!STAGE || !stageUrl.equals(""))) {
                                progressDialog.setProgress(100);
                                stoptimertask(uploadItem, progressDialog);

                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Adds London's current offset, including summer time, to the epoch millis. For example, with
     * a one-hour offset the result is now plus 3600000.
     */
    public static long londonTimeMillis(){
        TimeZone london = TimeZone.getTimeZone("Europe/London");
        long now = System.currentTimeMillis();
        return london.getOffset(now)+now;
    }

    private void stoptimertask(UploadItem uploadItem, ProgressDialog progressDialog) {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;

            Card card = uploadItem.getCard();
            Log.e("EEE",mDownloadUrl);
            Log.e("EEE",pokeUrl);
            Log.e("EEE",stageUrl);
            // Swaps local paths for download URLs on the copy made in uploadCard. An image that
            // was not uploaded gets an empty string instead of its path.
            card.setCard_path(mDownloadUrl);
            card.setCard_img(pokeUrl);
            card.setStage_img(stageUrl);
            HistoryCardGridAdapter.UploadedList.add(card);
            // Saved locally while created_at is still set. Only the database copy gets the null
            // set on the next line.
            sharedPreference.addUpload(context,card);
            card.setCreated_at(null);
            // Negated, so that newer uploads have smaller values and come first when sorted
            // ascending by createdAt.
            uploadItem.setCreatedAt(-londonTimeMillis());
            uploadItem.setCard(card);
            writeUploadToDatabase(uploadItem);
            progressDialog.dismiss();
            new AlertDialog.Builder(context)
                    .setTitle("Upload Success !")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only when the count is even, a listener is set that requests a new
                            // interstitial after the ad closes. The ad is shown only if one is
                            // already loaded.
                            if(Const.uploadCount%2 == 0) {
                                MainActivity.mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        MainActivity.requestNewInterstitial();
                                    }
                                });
                                if (MainActivity.mInterstitialAd.isLoaded()) {
                                    MainActivity.mInterstitialAd.show();
                                }
                            }
                        }
                    })
                    .create().show();
        }
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    private void writeUploadToDatabase(UploadItem upload) {
        // push() adds a child under a generated key, so each upload becomes a new entry instead of
        // replacing an existing one.
        App.mDatabase.child("SHOWCASE/IMAGES")
                .push().setValue(upload);

    }

    private String generateImageName(Uri name) {
        // Takes the last four characters as the extension, so card.png gives .png. replace()
        // removes every occurrence of it, and the name is rebuilt as card_yyyyMMdd_kkmmssSSS.png,
        // where kk is the hour from 1 to 24.
        String extend = name.getLastPathSegment().substring(name.getLastPathSegment().length() - 4, name.getLastPathSegment().length());
        String fileName = name.getLastPathSegment().replace(extend, "");
        return fileName + "_" + DateFormat.format("yyyyMMdd_kkmmssSSS", new Date()) + extend;
    }
}
