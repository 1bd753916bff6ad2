/*
 * Message handler for the roulette screen that freezes the layered wheel artwork into static
 * images in two stages. WHEEL_SETUP_TOKEN captures the built item and cursor containers into the
 * nw* image views, mirrors them into the classic views and then starts ResultReadyTask.
 * RESULT_READY_TOKEN captures the nw*CIV views into the classic views and hides the loading
 * screen. The activity's bitmap fields serve only as hand-off slots and are nulled at the end of
 * each case.
 */
package app.roulette.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlabex.rsroulette.R;
import com.zenlabex.rsroulette.RouletteActivity;

/**
 * Swaps live views for bitmap snapshots. RESULT_READY_TOKEN snapshots the nwBgCIV, nwMainCIV,
 * nwDecorCIV, nwWinCIV views and nwCursorImage. WHEEL_SETUP_TOKEN snapshots the item and cursor
 * containers. Other values do nothing. Views are touched here, so messages must be handled on the
 * UI thread.
 */
public class RouletteBitmapHandler extends Handler {

    /**
     * InitTask whose rouletteActivity field is the path to every view and bitmap field touched
     * here.
     */
    public final RouletteActivity.InitTask rouletteActivityRef;

    /**
     * Handler() with no Looper argument binds to the creating thread's Looper, so this must be
     * built on the UI thread for messages to run there.
     */
    public RouletteBitmapHandler(RouletteActivity.InitTask rouletteActivity) {
        rouletteActivityRef = rouletteActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Dispatch depends on message.what alone; arg1, arg2 and obj are never read.
        switch (message.what) {
            case RouletteActivity.RESULT_READY_TOKEN:
                // Each layer uses the same three steps: enable the view's drawing cache, build it,
                // then fetch it. setImageBitmap then shows that cache bitmap in the target image
                // view.
                rouletteActivityRef.rouletteActivity.findViewById(R.id.nwBgCIV).setDrawingCacheEnabled(true);
                rouletteActivityRef.rouletteActivity.findViewById(R.id.nwBgCIV).buildDrawingCache();
                rouletteActivityRef.rouletteActivity.bgBitmap = rouletteActivityRef.rouletteActivity.findViewById(R.id.nwBgCIV).getDrawingCache();
                rouletteActivityRef.rouletteActivity.nwBgClassicImage.setImageBitmap(rouletteActivityRef.rouletteActivity.bgBitmap);

                rouletteActivityRef.rouletteActivity.findViewById(R.id.nwMainCIV).setDrawingCacheEnabled(true);
                rouletteActivityRef.rouletteActivity.findViewById(R.id.nwMainCIV).buildDrawingCache();
                rouletteActivityRef.rouletteActivity.mainBitmap = rouletteActivityRef.rouletteActivity.findViewById(R.id.nwMainCIV).getDrawingCache();
                rouletteActivityRef.rouletteActivity.nwMainClassicImage.setImageBitmap(rouletteActivityRef.rouletteActivity.mainBitmap);

                rouletteActivityRef.rouletteActivity.findViewById(R.id.nwDecorCIV).setDrawingCacheEnabled(true);
                rouletteActivityRef.rouletteActivity.findViewById(R.id.nwDecorCIV).buildDrawingCache();
                rouletteActivityRef.rouletteActivity.decorBitmap = rouletteActivityRef.rouletteActivity.findViewById(R.id.nwDecorCIV).getDrawingCache();
                rouletteActivityRef.rouletteActivity.nwDecorClassicImage.setImageBitmap(rouletteActivityRef.rouletteActivity.decorBitmap);

                // The win layer goes into winLineImage rather than a *ClassicImage view.
                rouletteActivityRef.rouletteActivity.findViewById(R.id.nwWinCIV).setDrawingCacheEnabled(true);
                rouletteActivityRef.rouletteActivity.findViewById(R.id.nwWinCIV).buildDrawingCache();
                rouletteActivityRef.rouletteActivity.winBitmap = rouletteActivityRef.rouletteActivity.findViewById(R.id.nwWinCIV).getDrawingCache();
                rouletteActivityRef.rouletteActivity.winLineImage.setImageBitmap(rouletteActivityRef.rouletteActivity.winBitmap);

                // nwCursorImage is cached here; WHEEL_SETUP_TOKEN fills it from cursorLayout.
                rouletteActivityRef.rouletteActivity.nwCursorImage.setDrawingCacheEnabled(true);
                // This captures nwCursorImage as it is currently drawn, so whatever image it holds
                // at this moment becomes the classic cursor image.
                rouletteActivityRef.rouletteActivity.nwCursorImage.buildDrawingCache();
                rouletteActivityRef.rouletteActivity.cursorBitmap = rouletteActivityRef.rouletteActivity.nwCursorImage.getDrawingCache();
                rouletteActivityRef.rouletteActivity.nwCursorClassicImage.setImageBitmap(rouletteActivityRef.rouletteActivity.cursorBitmap);

                // Clearing the five fields drops the activity's extra references. The image views
                // still hold their bitmaps, so the display does not change.
                rouletteActivityRef.rouletteActivity.bgBitmap = null;
                rouletteActivityRef.rouletteActivity.mainBitmap = null;
                rouletteActivityRef.rouletteActivity.decorBitmap = null;
                rouletteActivityRef.rouletteActivity.winBitmap = null;
                rouletteActivityRef.rouletteActivity.cursorBitmap = null;
                // The loading screen is hidden once the snapshots are in place.
                if (rouletteActivityRef.rouletteActivity.loadingLayout.getVisibility() == View.VISIBLE)
                    rouletteActivityRef.rouletteActivity.loadingLayout.setVisibility(View.GONE);
                // Without this break, control would fall into the WHEEL_SETUP_TOKEN case and
                // capture and restart everything again.
                break;

            // This stage turns the live item layouts into images, and it starts ResultReadyTask
            // itself as its last step.
            case RouletteActivity.WHEEL_SETUP_TOKEN:
                // The snapshots are taken before any children are removed. Reversing that order
                // would capture empty bg, main and decor containers.
                rouletteActivityRef.rouletteActivity.itemBgLayout.setDrawingCacheEnabled(true);
                rouletteActivityRef.rouletteActivity.itemBgLayout.buildDrawingCache();
                rouletteActivityRef.rouletteActivity.bgBitmap = rouletteActivityRef.rouletteActivity.itemBgLayout.getDrawingCache();
                rouletteActivityRef.rouletteActivity.nwBgImage.setImageBitmap(rouletteActivityRef.rouletteActivity.bgBitmap);

                rouletteActivityRef.rouletteActivity.itemMainLayout.setDrawingCacheEnabled(true);
                rouletteActivityRef.rouletteActivity.itemMainLayout.buildDrawingCache();
                rouletteActivityRef.rouletteActivity.mainBitmap = rouletteActivityRef.rouletteActivity.itemMainLayout.getDrawingCache();
                rouletteActivityRef.rouletteActivity.nwMainImage.setImageBitmap(rouletteActivityRef.rouletteActivity.mainBitmap);

                rouletteActivityRef.rouletteActivity.itemDecorLayout.setDrawingCacheEnabled(true);
                rouletteActivityRef.rouletteActivity.itemDecorLayout.buildDrawingCache();
                rouletteActivityRef.rouletteActivity.decorBitmap = rouletteActivityRef.rouletteActivity.itemDecorLayout.getDrawingCache();
                rouletteActivityRef.rouletteActivity.nwDecorImage.setImageBitmap(rouletteActivityRef.rouletteActivity.decorBitmap);

                rouletteActivityRef.rouletteActivity.itemWinLayout.setDrawingCacheEnabled(true);
                rouletteActivityRef.rouletteActivity.itemWinLayout.buildDrawingCache();
                rouletteActivityRef.rouletteActivity.winBitmap = rouletteActivityRef.rouletteActivity.itemWinLayout.getDrawingCache();
                rouletteActivityRef.rouletteActivity.nwWinImage.setImageBitmap(rouletteActivityRef.rouletteActivity.winBitmap);

                // cursorLayout is captured into nwCursorImage, not a classic view; the classic
                // cursor view gets its image from nwCursorImage further down.
                rouletteActivityRef.rouletteActivity.cursorLayout.setDrawingCacheEnabled(true);
                rouletteActivityRef.rouletteActivity.cursorLayout.buildDrawingCache();
                rouletteActivityRef.rouletteActivity.cursorBitmap = rouletteActivityRef.rouletteActivity.cursorLayout.getDrawingCache();
                rouletteActivityRef.rouletteActivity.nwCursorImage.setImageBitmap(rouletteActivityRef.rouletteActivity.cursorBitmap);

                // Only the bg, main and decor containers are emptied; itemWinLayout and
                // cursorLayout keep their children.
                rouletteActivityRef.rouletteActivity.itemBgLayout.removeAllViews();
                rouletteActivityRef.rouletteActivity.itemMainLayout.removeAllViews();
                rouletteActivityRef.rouletteActivity.itemDecorLayout.removeAllViews();
                // As in the other case, the fields are cleared once the image views hold the
                // snapshots.
                rouletteActivityRef.rouletteActivity.bgBitmap = null;
                rouletteActivityRef.rouletteActivity.mainBitmap = null;
                rouletteActivityRef.rouletteActivity.decorBitmap = null;
                rouletteActivityRef.rouletteActivity.winBitmap = null;
                rouletteActivityRef.rouletteActivity.cursorBitmap = null;

                // The classic views receive the same Drawable objects the nw* views now show, so
                // both sets display one snapshot without capturing it a second time.
                rouletteActivityRef.rouletteActivity.nwBgClassicImage.setImageDrawable(rouletteActivityRef.rouletteActivity.nwBgImage.getDrawable());
                rouletteActivityRef.rouletteActivity.nwMainClassicImage.setImageDrawable(rouletteActivityRef.rouletteActivity.nwMainImage.getDrawable());
                rouletteActivityRef.rouletteActivity.nwDecorClassicImage.setImageDrawable(rouletteActivityRef.rouletteActivity.nwDecorImage.getDrawable());
                rouletteActivityRef.rouletteActivity.winLineImage.setImageDrawable(rouletteActivityRef.rouletteActivity.nwWinImage.getDrawable());
                rouletteActivityRef.rouletteActivity.nwCursorClassicImage.setImageDrawable(rouletteActivityRef.rouletteActivity.nwCursorImage.getDrawable());

                // ResultReadyTask starts last, after every view holds its snapshot.
                rouletteActivityRef.rouletteActivity.new ResultReadyTask().execute();

                break;

            // Any other what value is ignored without error.
            default:
                break;
        }
    }
}
