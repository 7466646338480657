/*
 * Turns the purchase screen layout into a holder whose final public fields expose thirty-three
 * required child views. The inflate overloads build the tree from R.layout.activity_new_pay,
 * attach it to a parent only on request and pass the root to bind. bind looks each id up in the
 * order written and stops at the first null with a NullPointerException naming that id. Otherwise
 * it calls the private constructor once with the root and every found view. After that, no member
 * changes, and all state lives in the view tree the fields point into.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import views.ViewFinder;

/**
 * Created only through bind, so each instance holds thirty-four non-null views, the root included.
 */
public final class NewPayActivityBinding {
    /**
     * Exposed through getRoot, this is the view handed to bind, cast to RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final ImageView alipayImg;

    public final RelativeLayout alipayRl;

    public final TextView callPhone;

    public final ImageView imgAli;

    public final ImageView imgSvip;

    public final ImageView imgVip;

    public final ImageView imgWechat;

    public final LinearLayout llBuy;

    public final MediumBoldTextView payAdvanceDate;

    /**
     * Typed as SimpleDraweeView from the drawee library, so bind's cast fails with
     * ClassCastException if the layout places a plain ImageView under this id.
     */
    public final SimpleDraweeView payUserHeadImg;

    public final MediumBoldTextView payUserName;

    public final ImageView payUserVipImg;

    /**
     * The four numbered lists and recyclerviewProduct are separate views under separate ids; each
     * must be present, and any one missing stops bind.
     */
    public final RecyclerView recyclerview0;

    public final RecyclerView recyclerview1;

    public final RecyclerView recyclerview2;

    public final RecyclerView recyclerview3;

    public final RecyclerView recyclerviewProduct;

    public final RelativeLayout rlSvip;

    public final RelativeLayout rlTopBar;

    public final RelativeLayout rlVip;

    public final MediumBoldTextView tvBuy;

    public final MediumBoldTextView tvGetFree;

    public final MediumBoldTextView tvNoVip;

    public final MediumBoldTextView tvRenewal;

    public final MediumBoldTextView tvSubscribe;

    public final TextView tvSupport;

    public final MediumBoldTextView tvVipAgreement;

    public final ImageView userBackBtn;

    public final MediumBoldTextView userTitle;

    /**
     * This field and viewVipIndexp are typed as plain View, so bind looks them up without a cast
     * and accepts any view class under their ids.
     */
    public final View viewSvipIndex;

    public final View viewVipIndexp;

    public final ImageView wechatImg;

    public final RelativeLayout wechatRl;

    /**
     * Thirty-four parameters, many of the same type (nine MediumBoldTextView, eight ImageView, six
     * RelativeLayout counting the root, five RecyclerView), so a swapped pair in bind's call would
     * compile yet assign the wrong views; the order here and there must match field for field.
     */
    private NewPayActivityBinding(RelativeLayout rootView, ImageView alipayImg,
            RelativeLayout alipayRl, TextView callPhone, ImageView imgAli, ImageView imgSvip,
            ImageView imgVip, ImageView imgWechat, LinearLayout llBuy,
            MediumBoldTextView payAdvanceDate, SimpleDraweeView payUserHeadImg,
            MediumBoldTextView payUserName, ImageView payUserVipImg, RecyclerView recyclerview0,
            RecyclerView recyclerview1, RecyclerView recyclerview2, RecyclerView recyclerview3,
            RecyclerView recyclerviewProduct, RelativeLayout rlSvip, RelativeLayout rlTopBar,
            RelativeLayout rlVip, MediumBoldTextView tvBuy, MediumBoldTextView tvGetFree,
            MediumBoldTextView tvNoVip, MediumBoldTextView tvRenewal,
            MediumBoldTextView tvSubscribe, TextView tvSupport, MediumBoldTextView tvVipAgreement,
            ImageView userBackBtn, MediumBoldTextView userTitle, View viewSvipIndex,
            View viewVipIndexp, ImageView wechatImg, RelativeLayout wechatRl) {
        this.rootView = rootView;
        this.alipayImg = alipayImg;
        this.alipayRl = alipayRl;
        this.callPhone = callPhone;
        this.imgAli = imgAli;
        this.imgSvip = imgSvip;
        this.imgVip = imgVip;
        this.imgWechat = imgWechat;
        this.llBuy = llBuy;
        this.payAdvanceDate = payAdvanceDate;
        this.payUserHeadImg = payUserHeadImg;
        this.payUserName = payUserName;
        this.payUserVipImg = payUserVipImg;
        this.recyclerview0 = recyclerview0;
        this.recyclerview1 = recyclerview1;
        this.recyclerview2 = recyclerview2;
        this.recyclerview3 = recyclerview3;
        this.recyclerviewProduct = recyclerviewProduct;
        this.rlSvip = rlSvip;
        this.rlTopBar = rlTopBar;
        this.rlVip = rlVip;
        this.tvBuy = tvBuy;
        this.tvGetFree = tvGetFree;
        this.tvNoVip = tvNoVip;
        this.tvRenewal = tvRenewal;
        this.tvSubscribe = tvSubscribe;
        this.tvSupport = tvSupport;
        this.tvVipAgreement = tvVipAgreement;
        this.userBackBtn = userBackBtn;
        this.userTitle = userTitle;
        this.viewSvipIndex = viewSvipIndex;
        this.viewVipIndexp = viewVipIndexp;
        this.wechatImg = wechatImg;
        this.wechatRl = wechatRl;
    }

    /**
     * Returns the same root that was inflated or passed to bind, which is the view to display or
     * add to a container.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching, so the root's own layout params from the
     * layout are not built against any container.
     */
    public static NewPayActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewPayActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The false flag keeps the inflater from attaching; a non-null parent is used only to
        // build the root's layout params before the explicit addView below.
        View root = inflater.inflate(R.layout.activity_new_pay, parent, false);
        // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The attach already happened, so a bind failure leaves the inflated root inside parent.
        return bind(root);
    }

    /**
     * Any view tree holding these ids can be bound, not only one built by inflate; a null from
     * ViewFinder.findChildViewById counts as missing.
     */
    public static NewPayActivityBinding bind(View rootView) {
        // Kept outside the labeled block so the code after it still knows which lookup was running
        // when a break fired.
        int id;
        // Every failed check breaks out of this block and skips the return, so the first missing
        // id in written order is the one reported, even if later ids are also missing.
        missingId: {
            id = R.id.alipayImg;
            ImageView alipayImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (alipayImg == null) {
                break missingId;
            }

            id = R.id.alipayRl;
            RelativeLayout alipayRl = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (alipayRl == null) {
                break missingId;
            }

            id = R.id.callPhone;
            TextView callPhone = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (callPhone == null) {
                break missingId;
            }

            id = R.id.img_ali;
            ImageView imgAli = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imgAli == null) {
                break missingId;
            }

            id = R.id.img_svip;
            ImageView imgSvip = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imgSvip == null) {
                break missingId;
            }

            id = R.id.img_vip;
            ImageView imgVip = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imgVip == null) {
                break missingId;
            }

            id = R.id.img_wechat;
            ImageView imgWechat = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imgWechat == null) {
                break missingId;
            }

            id = R.id.llBuy;
            LinearLayout llBuy = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (llBuy == null) {
                break missingId;
            }

            id = R.id.payAdvanceDate;
            MediumBoldTextView payAdvanceDate = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (payAdvanceDate == null) {
                break missingId;
            }

            id = R.id.payUserHeadImg;
            // As with each cast here, a view of the wrong class throws ClassCastException rather
            // than the missing-view NullPointerException.
            SimpleDraweeView payUserHeadImg = (SimpleDraweeView) ViewFinder.findChildViewById(rootView, id);
            if (payUserHeadImg == null) {
                break missingId;
            }

            id = R.id.payUserName;
            MediumBoldTextView payUserName = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (payUserName == null) {
                break missingId;
            }

            id = R.id.payUserVipImg;
            ImageView payUserVipImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (payUserVipImg == null) {
                break missingId;
            }

            id = R.id.recyclerview0;
            RecyclerView recyclerview0 = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (recyclerview0 == null) {
                break missingId;
            }

            id = R.id.recyclerview1;
            RecyclerView recyclerview1 = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (recyclerview1 == null) {
                break missingId;
            }

            id = R.id.recyclerview2;
            RecyclerView recyclerview2 = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (recyclerview2 == null) {
                break missingId;
            }

            id = R.id.recyclerview3;
            RecyclerView recyclerview3 = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (recyclerview3 == null) {
                break missingId;
            }

            id = R.id.recyclerviewProduct;
            RecyclerView recyclerviewProduct = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (recyclerviewProduct == null) {
                break missingId;
            }

            id = R.id.rlSvip;
            RelativeLayout rlSvip = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (rlSvip == null) {
                break missingId;
            }

            id = R.id.rl_top_bar;
            RelativeLayout rlTopBar = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (rlTopBar == null) {
                break missingId;
            }

            id = R.id.rlVip;
            RelativeLayout rlVip = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (rlVip == null) {
                break missingId;
            }

            id = R.id.tvBuy;
            MediumBoldTextView tvBuy = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (tvBuy == null) {
                break missingId;
            }

            id = R.id.tvGetFree;
            MediumBoldTextView tvGetFree = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (tvGetFree == null) {
                break missingId;
            }

            id = R.id.tvNoVip;
            MediumBoldTextView tvNoVip = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (tvNoVip == null) {
                break missingId;
            }

            id = R.id.tvRenewal;
            MediumBoldTextView tvRenewal = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (tvRenewal == null) {
                break missingId;
            }

            id = R.id.tvSubscribe;
            MediumBoldTextView tvSubscribe = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (tvSubscribe == null) {
                break missingId;
            }

            id = R.id.tv_support;
            TextView tvSupport = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (tvSupport == null) {
                break missingId;
            }

            id = R.id.tvVipAgreement;
            MediumBoldTextView tvVipAgreement = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (tvVipAgreement == null) {
                break missingId;
            }

            id = R.id.userBackBtn;
            ImageView userBackBtn = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (userBackBtn == null) {
                break missingId;
            }

            id = R.id.userTitle;
            MediumBoldTextView userTitle = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (userTitle == null) {
                break missingId;
            }

            id = R.id.viewSvipIndex;
            View viewSvipIndex = ViewFinder.findChildViewById(rootView, id);
            if (viewSvipIndex == null) {
                break missingId;
            }

            id = R.id.viewVipIndexp;
            View viewVipIndexp = ViewFinder.findChildViewById(rootView, id);
            if (viewVipIndexp == null) {
                break missingId;
            }

            id = R.id.wechatImg;
            ImageView wechatImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (wechatImg == null) {
                break missingId;
            }

            id = R.id.wechatRl;
            RelativeLayout wechatRl = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (wechatRl == null) {
                break missingId;
            }

            // Reached only after all thirty-three lookups found a view; the cast of rootView runs
            // here too, so a root of another type fails after the child checks pass.
            return new NewPayActivityBinding((RelativeLayout) rootView, alipayImg, alipayRl,
                    callPhone, imgAli, imgSvip, imgVip, imgWechat, llBuy, payAdvanceDate,
                    payUserHeadImg, payUserName, payUserVipImg, recyclerview0, recyclerview1,
                    recyclerview2, recyclerview3, recyclerviewProduct, rlSvip, rlTopBar, rlVip,
                    tvBuy, tvGetFree, tvNoVip, tvRenewal, tvSubscribe, tvSupport, tvVipAgreement,
                    userBackBtn, userTitle, viewSvipIndex, viewVipIndexp, wechatImg, wechatRl);
        }
        // For example, if tvRenewal is absent, id still holds R.id.tvRenewal after the break, and
        // getResourceName returns its full package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The error is a NullPointerException, so code that catches missing views from bind must
        // catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
