/*
 * Drives the AI hair screen under Robolectric: opening a picked photo in the crop, then the result
 * browser's reward-ad, save and effect-pick paths. The helpers write a 60 by 80 blue PNG to the
 * cache and pass its Uri, an effect and an id in the launching intent. resultScreen then feeds a
 * square result through onImageReady and returns the fragment that appears at the content root,
 * with its effect argument marked as cached. Work that finishes off the main thread is awaited by
 * loops that both advance the main looper's clock and sleep in real time.
 */
package com.sg.zenrilix.ai_hair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.zenrilix.R;
import com.sg.zenrilix.activity.ShareActivity;
import com.sg.zenrilix.ai_hair.crop.view.GestureCropImageView;
import com.sg.zenrilix.bill.BillingActivity;
import com.sg.zenrilix.home.bean.EffectBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.aifragment.AiMainFragment;
import app.aiviewmodel.AIViewModel;
import helper.PermissionHelper;

// its own sandbox: the screen preloads the app-wide rewarded ad, which other tests expect unloaded
@Config(instrumentedPackages = "com.sg.zenrilix.ai_hair")
@RunWith(RobolectricTestRunner.class)
public class AIHairActivityTest {

    @Test
    public void pickedPhotoOpensInTheSquareCrop() throws Exception {
        AIHairActivity activity = Robolectric.buildActivity(AIHairActivity.class, intent()).setup().get();
        GestureCropImageView crop = activity.findViewById(R.id.crop_image_view);
        Bitmap cropped = null;
        // The loop runs at most 100 rounds of 100 ms looper time plus a 20 ms real sleep. It stops
        // as soon as the crop view yields a bitmap.
        for (int i = 0; i < 100 && cropped == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            cropped = crop.getCroppedBitmap();
        }

        assertNotNull(cropped);
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // The source photo is 60 by 80, so a 60-wide square means the crop takes the full shorter
        // side.
        assertEquals(60, cropped.getWidth());

        // a generated result opens the result browser, which shows the photo and its effects' row
        activity.onImageReady(cropped);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(activity.findViewById(R.id.top_recycler));
        assertNotNull(activity.findViewById(R.id.bottom_recycler));
    }

    /** A reward ad closed before its reward drops the newest result once, and the screen settles. */
    @Test
    public void anUnearnedRewardDropsTheNewestResultOnce() throws Exception {
        AiMainFragment results = resultScreen();
        AIViewModel model = new ViewModelProvider(results.requireActivity()).get(AIViewModel.class);
        int[] deliveries = {0};
        // The observer counts values that reach it, so a drop that fired again on its own delivery
        // would push the count past two.
        model.resultBitmaps.observeForever(list -> deliveries[0]++);
        // With no ad ready, the newest result cannot be kept on a reward.
        results.isAdReady = false;
        Bitmap original = square(Color.BLUE);
        model.resultBitmaps.setValue(new ArrayList<>(Arrays.asList(original, square(Color.RED))));
        // A fixed number of single tasks is run instead of idle(), so the test still ends even if
        // each delivery posted more work.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        assertEquals(2, deliveries[0]);
        assertEquals(1, model.resultBitmaps.getValue().size());
        // The blue original is kept and not recycled, so the result dropped is the red one, the
        // newest.
        assertFalse(original.isRecycled());
    }

    /** A save tapped before any result leaves saving possible once a result is there. */
    @Test
    public void aSaveBeforeAnyResultLeavesSavingPossible() throws Exception {
        AiMainFragment results = resultScreen();
        AIHairActivity activity = (AIHairActivity) results.requireActivity();
        AIViewModel model = new ViewModelProvider(activity).get(AIViewModel.class);
        // This first tap on bottom_icon comes before any results exist. The second tap, after
        // results are set, must still reach the share screen.
        activity.findViewById(R.id.bottom_icon).performClick();
        model.resultBitmaps.setValue(new ArrayList<>(Arrays.asList(square(Color.BLUE), square(Color.RED))));
        activity.findViewById(R.id.bottom_icon).performClick();

        // The loop polls up to 100 times until some activity has been started.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The subscription offered after an effect is picked, and taken, leaves the other effects pickable. */
    @Test
    public void anEffectPickedAfterTheSubscriptionOfferIsTaken() throws Exception {
        AiMainFragment results = resultScreen();
        AIHairActivity activity = (AIHairActivity) results.requireActivity();
        AIViewModel model = new ViewModelProvider(activity).get(AIViewModel.class);
        List<EffectBean> effects = new ArrayList<>();
        // Three effects with ids 1 to 3 and params hair_1 to hair_3. Row position 2 therefore maps
        // to hair_3.
        for (int id = 1; id <= 3; id++) {
            EffectBean effect = effect();
            effect.setEffectsId(id);
            effect.setParam("hair_" + id);
            effects.add(effect);
        }
        // setupEffectList is called by reflection with the effects typed as List, so the row list
        // holds exactly these three.
        ReflectionHelpers.callInstanceMethod(results, "setupEffectList", ReflectionHelpers.ClassParameter.from(List.class, effects));
        // the third request offers the subscription
        PermissionHelper.increaseCount(activity);
        PermissionHelper.increaseCount(activity);
        RecyclerView list = activity.findViewById(R.id.bottom_recycler);
        row(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the offer's first option must start the billing screen before the next pick is
        // tried.
        ShadowDialog.getLatestDialog().findViewById(R.id.first_text).performClick();
        assertEquals(BillingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the offer was taken, picking another row still changes the template to that row's
        // effect.
        assertEquals("hair_3", model.template.getValue().getAi_type());
    }

    private static Intent intent() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 60 by 80 blue bitmap, saved as a PNG, stands in for the picked photo that the activity
        // reads through the "uri" extra.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent(RuntimeEnvironment.getApplication(), AIHairActivity.class)
                .putExtra("uri", Uri.fromFile(photo)).putExtra("ai_material", effect()).putExtra("dataId", "1");
    }

    private static EffectBean effect() {
        EffectBean effect = new EffectBean();
        effect.setName("Curls");
        effect.setEffectsName("curls");
        effect.setParam("hair_curls");
        return effect;
    }

    /** The result browser, as a generated result opens it: the create screen has cached that result. */
    private static AiMainFragment resultScreen() throws Exception {
        AIHairActivity activity = Robolectric.buildActivity(AIHairActivity.class, intent()).setup().get();
        activity.onImageReady(square(Color.BLUE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The result browser is expected as the fragment directly in the activity's content root.
        AiMainFragment results = (AiMainFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((EffectBean) results.getArguments().getSerializable("ai_material")).setCachedResult(1);
        return results;
    }

    private static Bitmap square(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at 720 by 400 so that view holders exist for the rows.
        // Without a layout, findViewHolderForAdapterPosition would have no holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
