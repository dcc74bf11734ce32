/*
 * Shows the user's VIP experience and level, a customer-service contact card and up to three
 * privilege lines, and handles the contact button. It observes two LiveData values from
 * VipViewModel. The VIP record fills currentVipClass, and the init VIP info fills initVip and
 * tequanVipClass. A click compares the two levels and either toasts an upgrade hint or copies the
 * service QQ number to the clipboard. Views are bound in onCreateView before the observers are
 * attached in onActivityCreated, so the callbacks find their TextViews already set.
 */
package com.valvavia.yilewan.examine.vip.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.init.modle.InitVip;
import com.valvavia.yilewan.examine.vip.bean.VipBean;
import com.utils.android.library.utils.ClipUtils;
import com.utils.android.library.utils.ToastUtils;

import org.raphets.roundimageview.RoundImageView;

public class VipFragment extends Fragment implements View.OnClickListener{

    private VipViewModel mViewModel;

    TextView jingyanTv;
    TextView classTv;

    RoundImageView kefuIcon;
    TextView kefuDescriptionTv;
    TextView callTalkTv;

    TextView tequanTv1;
    TextView tequanTv2;
    TextView tequanTv3;

    //特权VIP等级
    private int tequanVipClass = -1;
    /**
     * Stays null until the info observer runs, and is set even when that info is null; that, like
     * tequanVipClass still at -1, makes callTalk ignore clicks.
     */
    private InitVip initVip = null;
    //当前VIP等级
    private int currentVipClass;

    public static VipFragment newInstance() {
        return new VipFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_fragment, container, false);
        initUi(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(VipViewModel.class);
        // Both observers are tied to this fragment's lifecycle, and a null VipBean is skipped so
        // the defaults from initUi stay on screen.
        mViewModel.getVip().observe(this, new Observer<VipBean>() {
            @Override
            public void onChanged(VipBean vipBean) {
                if(vipBean != null){
                    setJingyanValue2Ui(vipBean.getVip_empiric());
                    setVipClassValue2Ui(vipBean.getVip_level());
                }
            }
        });
        mViewModel.getVipInfo().observe(this, new Observer<InitVip>() {
            @Override
            public void onChanged(InitVip vip) {
                vipInfo2Ui(vip);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only callTalkTv is registered with this listener, so every click here is a
        // contact-button click.
        callTalk(v);
    }

    private void initUi(View rootView){
        jingyanTv = rootView.findViewById(R.id.vip_jingyanzhi_value);
        classTv = rootView.findViewById(R.id.vip_class);

        kefuIcon = rootView.findViewById(R.id.vip_kefu_icon);
        kefuDescriptionTv = rootView.findViewById(R.id.vip_kefu_description);
        callTalkTv = rootView.findViewById(R.id.vip_call_kefu);

        tequanTv1 = rootView.findViewById(R.id.vip_tequan_one);
        tequanTv2 = rootView.findViewById(R.id.vip_tequan_two);
        tequanTv3 = rootView.findViewById(R.id.vip_tequan_three);

        bindCallTalkListener();

        // The defaults show experience 0 and V1 and set currentVipClass to 1 until the network
        // record arrives.
        setJingyanValue2Ui("0");
        setVipClassValue2Ui("1");
    }

    private void bindCallTalkListener(){
        callTalkTv.setOnClickListener(this);
    }

    private void setJingyanValue2Ui(String jingyanValue){
        jingyanTv.setText(String.format("您当前的经验值是:%s",jingyanValue));
    }

    private void setVipClassValue2Ui(String vipClassValue){
        classTv.setText(String.format("V%s",vipClassValue));
        // A non-numeric level such as "" still shows as "V", but parseInt throws; the exception is
        // swallowed and the previous currentVipClass is kept. "3" gives "V3" and 3.
        try {
            currentVipClass = Integer.parseInt(vipClassValue);
        }catch (Exception e){

        }
    }

    private void vipInfo2Ui(InitVip vipInfo){
        initVip = vipInfo;
        if(vipInfo == null) return;

        // An empty or non-numeric vip string leaves tequanVipClass at its previous value, which is
        // -1 if nothing was parsed before.
        if(!TextUtils.isEmpty(vipInfo.getVip())) {
            try {
                tequanVipClass = Integer.parseInt(vipInfo.getVip());
            } catch (Exception e) {

            }
        }

        if(!TextUtils.isEmpty(vipInfo.getPhoto())){
            // RGB_565 decodes at two bytes per pixel with no alpha; a failed load shows
            // ic_user_default.
            Picasso.with(kefuIcon.getContext())
                    .load(vipInfo.getPhoto())
                    .error(R.mipmap.ic_user_default)
                    .config(Bitmap.Config.RGB_565)
                    .into(kefuIcon);
        }
        if(!TextUtils.isEmpty(vipInfo.getTitle())) {
            kefuDescriptionTv.setText(vipInfo.getTitle());
        }

        //赋值特权组别文字
        if(vipInfo.getWelfare() != null && vipInfo.getWelfare().size() > 0){
            // Only indexes 0 to 2 are used. Extra entries are ignored, and with fewer than three
            // the remaining TextViews keep their existing text.
            for (int i = 0; i<vipInfo.getWelfare().size(); i++){
                if(i == 0){
                    tequanTv1.setText(vipInfo.getWelfare().get(i));
                }else if(i == 1){
                    tequanTv2.setText(vipInfo.getWelfare().get(i));
                }else if(i == 2){
                    tequanTv3.setText(vipInfo.getWelfare().get(i));
                }
            }
        }
    }

    private void callTalk(View view){
        if(tequanVipClass == -1) return;
        if(initVip == null) return;
        //如果当前VIP等级小于可获得特权的VIP等级，提示去升级
        if(currentVipClass < tequanVipClass){
            //如果不存在服务器下发，就使用默认语
            if(TextUtils.isEmpty(initVip.getTip_first())){
                // With currentVipClass 1 and tequanVipClass 3 the default text adds the 800-point
                // note; for any other required level only the first sentence is shown.
                ToastUtils.show(view.getContext(),"您还未成为易乐玩V" + tequanVipClass + "会员"
                        + (tequanVipClass == 3 ? "，成为V3会员共需要800点VIP经验值" : ""));
            }else {
                ToastUtils.show(view.getContext(), initVip.getTip_first());
            }
        }else {
            //复制QQ号
            ClipUtils.copyText(view.getContext(), initVip.getQq(), null);
            //如果不存在服务器下发，就使用默认语
            if(TextUtils.isEmpty(initVip.getTip_two())){
                // Reached when currentVipClass is at least tequanVipClass, for example 3 against
                // 3; the QQ number is already copied before either toast.
                ToastUtils.show(view.getContext(),"已复制QQ号，请前往QQ添加好友与专属客服直接对话");
            }else {
                ToastUtils.show(view.getContext(), initVip.getTip_two());
            }
        }
    }
}
