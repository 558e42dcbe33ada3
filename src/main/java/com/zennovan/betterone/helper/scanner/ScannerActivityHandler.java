/*
 * Turns comparison outcomes into UI. It shows chooser dialogs for multiple item ids and blurred
 * selection, result fragments for lazy, accurate, blurred and missing-person-data outcomes, and
 * toasts for errors. Result fragments go into a BaseScannerResultActivity. The static
 * baseScannerResultActivity is reused when non-null; otherwise a new activity is opened and the
 * fragment is displayed from its open callback. Dialogs and toasts use ScannerInjector's current
 * context, so it must be set before these methods run. Button handlers on the fragments finish the
 * result activity, open the person editor, or toggle the item's follow state on the server.
 */
package com.zennovan.betterone.helper.scanner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.zennovan.betterone.Models.retrofitresponse.ClothingItem;
import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.GetIdFromGoodResponse;
import com.zennovan.betterone.Models.retrofitresponse.GetIdFromUrlResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.activity.itemlookup.BaseScannerResultActivity;
import com.zennovan.betterone.activity.itemlookup.BlurredSelectionActivity;
import com.zennovan.betterone.activity.userperson.EditPersonActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.fragment.BlurredScannerSelectionFragment;
import com.zennovan.betterone.fragment.MultipleItemNoScannerFragment;
import com.zennovan.betterone.fragment.scannerresult.AccurateScannerResultFragment;
import com.zennovan.betterone.fragment.scannerresult.BlurredScannerResultFragment;
import com.zennovan.betterone.fragment.scannerresult.LazyScannerResultFragment;
import com.zennovan.betterone.fragment.scannerresult.PersonNoDataScannerResultFragment;
import com.zennovan.betterone.helper.Associator;
import com.zennovan.betterone.helper.CallbackWithDialog;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.helper.scanner.call.SearchWithItemBarcodeCall;
import com.zennovan.betterone.helper.scanner.call.SearchWithItemIdCall;
import com.zennovan.betterone.helper.scanner.call.SearchWithTaobaoUrlCall;
import com.zennovan.betterone.interfaces.BlurredSelectionListener;
import com.zennovan.betterone.interfaces.Caller;
import com.zennovan.betterone.interfaces.FragmentDisplayer;
import com.zennovan.betterone.interfaces.FragmentDisplayerOpenCallback;
import com.zennovan.betterone.interfaces.ItemIdSelectionListener;
import com.zennovan.betterone.utils.Utils;

import java.io.Serializable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScannerActivityHandler implements Serializable {
    /**
     * Only checked against null, so any non-null value is treated as an open result activity;
     * FinishOnClick and openPersonClick also act on it.
     */
    public static BaseScannerResultActivity baseScannerResultActivity = null;


    /*==================
        DIALOGS
     ==================*/


    public static void multipleIds(GetIdFromGoodResponse ids, final ComparisonHandler comparisonHandler) {
        // Selecting an id restarts the lookup on the same handler via withItemId, and dismissing
        // ends the session through finish.
        MultipleItemNoScannerFragment frag  = MultipleItemNoScannerFragment.newInstance(ids,
                new ItemIdSelectionListener() {
                    @Override
                    public void selected(String selected) {
                        comparisonHandler.withItemId(selected); }
                    @Override
                    public void dismissed() { comparisonHandler.finish(); } });
        // Shown as a dialog on the current context's support fragment manager, with an empty tag.
        frag.show(ScannerInjector.getContextCurrent().getSupportFragmentManager(), "");
    }

    public static void noItemData(GetIdFromUrlResponse.Blurred blurredPolicy, Person p, final ComparisonHandler
    comparisonHandler) {
        // The handler is given to the fragment as well as the listener that calls back into it.
        Fragment frag = BlurredScannerSelectionFragment.newInstance(blurredPolicy,
                p,
                new BlurredSelectionListener() {
                    @Override
                    public void selected(GetIdFromUrlResponse.Blurred selected) {
                        comparisonHandler.getBlurredResult(selected);
                    }

                    @Override
                    public void dismissed() {
                        comparisonHandler.finish();
                    }
                },
                comparisonHandler
        );
        // A null activity always fails isActivityOpened, so this path always opens a new
        // BlurredSelectionActivity.
        openBlurredSelection(frag, null);
    }


    /*====================
        RESULT SCREENS
     ====================*/


    public static void blurredResult(final ComparisonHandler comparisonHandler) {
        BlurredScannerResultFragment frag = BlurredScannerResultFragment
                .newInstance(comparisonHandler);
        // OK simply closes the result activity.
        frag.btnOkOnClick = new FinishOnClick();
        frag.displayShoppingIcon = needtoShowJumpIcon(comparisonHandler);
        // From a web view, the OK button gets its own label, and the current context activity is
        // finished before the result screen opens.
        if (comparisonHandler.activitySource == ComparisonHandler.ActivitySource.WEBVIEW) {
            frag.btnOkText = "返回商品对比";
            ScannerInjector.getContextCurrent().finish();
        }


        openScannerResult(frag);
    }

    public static void accurate(final ComparisonHandler comparisonHandler) {
        // The fragment is opened only after the item details come back, because the button label
        // and action depend on the item's follow state.
        final AccurateScannerResultFragment frag = AccurateScannerResultFragment
                .newInstance(comparisonHandler);
        frag.displayShoppingIcon = needtoShowJumpIcon(comparisonHandler);

        //the ClothingItem is fetched again to know its follow state
        String itemId = "";
        // This is the call that produced the accurate result, since makeCall records it before
        // firing. For barcode lookups the barcode itself is sent as the item id.
        if (comparisonHandler.getLastCaller() instanceof SearchWithItemIdCall) {
            itemId = ((SearchWithItemIdCall)(comparisonHandler.getLastCaller())).
                    itemId;
        } else if (comparisonHandler.getLastCaller() instanceof SearchWithItemBarcodeCall) {
            itemId = ((SearchWithItemBarcodeCall)(comparisonHandler.getLastCaller())).
                    itemBarcode;
        } else {
            // Any other kind of last caller leaves nothing opened here.
            return;
        }

        App.getApiClient().getService().getClothingDetail(LoginManager.getRequestToken(),
                itemId,
                new CallbackWithDialog<TypeResult<ClothingItem>>(ScannerInjector.getContextCurrent()) {
                    @Override
                    public void onSuccess(TypeResult<ClothingItem> clothingItemTypeResult, Response response) {
                        // A response without success and data shows a toast instead of the screen.
                        if (clothingItemTypeResult.isSuccessAndHasData()) {
                            if(clothingItemTypeResult.result.follow){
                                frag.btnOkText = "取消收藏";
                            }else{
                                frag.btnOkText = "收藏";
                            }
                            // The follow action keeps its own state from this response, which it
                            // later flips after each successful toggle.
                            frag.btnOkOnClick = new FollowOnClick(clothingItemTypeResult.result);
                            openScannerResult(frag);
                        } else {
                            ToastHelper.toastError(clothingItemTypeResult, ScannerInjector.getContextCurrent());
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        // A failed detail request only shows a toast; the result fragment is never
                        // opened.
                        ToastHelper.toastRetrofitError(ScannerInjector.getContextCurrent(), error);
                    }
                }
        );

    }

    /**
     * The OK button opens EditPersonActivity for the handler's person. getPerson throws if no
     * person is set.
     */
    public static void noPersonData(final ComparisonHandler comparisonHandler) {
        PersonNoDataScannerResultFragment frag  = PersonNoDataScannerResultFragment
                .newInstance(comparisonHandler);
        frag.btnOkText = "立即补充身材数据";
        frag.btnOkOnClick = new openPersonClick(comparisonHandler.getPerson());
        openScannerResult(frag);
    }

    public static void lazy(final ComparisonHandler comparisonHandler) {
        LazyScannerResultFragment frag  = LazyScannerResultFragment
                .newInstance(comparisonHandler);
        // Same button and action as the no-data screen, but the lazy result can also show the
        // shopping icon.
        frag.displayShoppingIcon = needtoShowJumpIcon(comparisonHandler);
        frag.btnOkText = "立即补充身材数据";
        frag.btnOkOnClick = new openPersonClick(comparisonHandler.getPerson());
        openScannerResult(frag);
    }



    /*==================
        ACTIVITY OPEN
     ==================*/
    public static void retrofitError(RetrofitError error) {
        ToastHelper.toastRetrofitError(ScannerInjector.getContextCurrent(),error);
    }

    public static void typeResultError(TypeResult result) {
        ToastHelper.toastError(result, ScannerInjector.getContextCurrent());
    }


    public static boolean isActivityOpened(FragmentActivity activity) {
        // Only a null check; nothing about the activity's lifecycle is examined.
        if (activity == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Reuses the known result activity, or opens one and displays the fragment once it reports
     * open. If opening is cancelled, a toast is shown and the fragment is not displayed.
     */
    public static void openScannerResult(final Fragment f) {

        if (isActivityOpened(baseScannerResultActivity)) {
            baseScannerResultActivity.displayFragment(f);
        } else {
            BaseScannerResultActivity.open(new FragmentDisplayerOpenCallback() {

                @Override
                public void openFinished(FragmentDisplayer activity) {
                    activity.displayFragment(f);
                }

                @Override
                public void openCancelled() {
                    ToastHelper.toastMe("Error opening fragment",
                            ScannerInjector.getContextCurrent(), false);

                }

            }, ScannerInjector.getContextCurrent());
        }
    }

    /*==================
        HELPERS
     ==================*/

    private static String needtoShowJumpIcon(ComparisonHandler comparisonHandler){
        //if webview and the taobao app is installed, return the url of the latest taobao call
        if (comparisonHandler.activitySource == ComparisonHandler.ActivitySource.WEBVIEW) {

            // Walks callables newest first, so the most recent Taobao lookup wins. Example:
            // callables [Taobao(a), ItemId(x), Taobao(b)] with the Taobao app installed returns b.
            // Without the app every entry is skipped and null is returned, as it is for any source
            // other than WEBVIEW.
            for (int i = comparisonHandler.callables.size() - 1; i >= 0; i--) {
                Caller call = comparisonHandler.callables.get(i);
                if(call instanceof SearchWithTaobaoUrlCall){
                    if(Utils.checkIfTaobaoPackageExists()){
                        return ((SearchWithTaobaoUrlCall) call).url;
                    }
                }
            }
        }


        // The result is assigned to displayShoppingIcon on the result fragments.
        return null;

    }

    /**
     * Opens the person editor from the result activity, so baseScannerResultActivity is used as
     * the launching context.
     */
    private static class openPersonClick implements View.OnClickListener {
        Person p;
        public openPersonClick(Person p) {
            this.p = p;
        }

        @Override
        public void onClick(View view) {
            EditPersonActivity.startWithPerson(p, baseScannerResultActivity);
        }

    }

    private static class FollowOnClick implements View.OnClickListener {
        ClothingItem clothingItem = null;

        public FollowOnClick(ClothingItem cloth) {
            // The item passes through Associator.associateClothingItem, and the follow state is
            // tracked on what it returns.
            clothingItem = Associator.associateClothingItem(cloth);
        }

        @Override
        public void onClick(final View view) {


            // Sends the inverse of the current follow state. Example: follow true sends false; on
            // success follow becomes false and the button gets the label for an unfollowed item.
            // Local state and label change only when the server reports success.
            App.getApiClient().getService().updateClothingFollow(LoginManager.getRequestToken(),
                    clothingItem.item_id,
                    !clothingItem.follow,
                    new CallbackWithDialog<TypeResult<EmptyResponse>>(ScannerInjector.getContextCurrent()) {
                        @Override
                        public void onSuccess(TypeResult<EmptyResponse> emptyResponseTypeResult, Response response) {
                            if (emptyResponseTypeResult.isSuccess()) {
                                clothingItem.follow = !clothingItem.follow;
                                ((Button)view).setText(clothingItem.follow ? "取消收藏" : "收藏");
                            }
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            ToastHelper.toastRetrofitError(ScannerInjector.getContextCurrent(), error);
                        }
                    }
            );
        }

    }

    private static class FinishOnClick implements View.OnClickListener {

        public FinishOnClick() {
        }

        @Override
        public void onClick(final View view) {
            // Closes the result activity; relies on baseScannerResultActivity being set while its
            // fragment is shown.
            baseScannerResultActivity.finish();
        }

    }


    /**
     * Same reuse-or-open pattern as openScannerResult, but the existing activity comes from the
     * caller instead of a static field.
     */
    public static void openBlurredSelection (final Fragment frag, BlurredSelectionActivity activity) {
        if (isActivityOpened(activity)) {
            activity.displayFragment(frag);
        } else {
            BlurredSelectionActivity.open(new FragmentDisplayerOpenCallback() {
                @Override
                public void openFinished(FragmentDisplayer activity) {
                    activity.displayFragment(frag);
                }

                @Override
                public void openCancelled() {
                    ToastHelper.toastMe("Error opening fragment",
                            ScannerInjector.getContextCurrent(), false);

                }
            }, ScannerInjector.getContextCurrent());
        }
    }

}
