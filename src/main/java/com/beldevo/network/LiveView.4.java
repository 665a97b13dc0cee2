package com.beldevo.network;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.beldevo.configure.ComboItem;
import com.beldevo.skin.DropView;
import java.util.ArrayList;

public class LiveView extends Activity implements ServerInterface,GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener, BitmapNotify{

    private LiveView _liveApp;
    private ServerBase m_ServerClient; //server client handle
    AbsoluteLayout layoutPTZControl;

    //ptz control view
    private Button btnPTZUp;
    private Button btnPTZLeft;
    private Button btnPTZRight;
    private Button btnPTZDown;
    private Button btnPTZStop;
    private Button btnFocusAdd;
    private Button btnFocusSub;
    private Button btnZoomAdd;
    private Button btnZoomSub;
    private Button btnIrisAdd;
    private Button btnIrisSub;
    private SeekBar ptzSpeedBar;
    private ViewFlipper viewFlipPTZ;
    private TextView txtSeekBarValue;
    private int iCheckBoxHeight;
    private int iOperationBackHeight;
    private int iLightControlHeight;
    private int iPTZButtonHeight;
    private int iPTZButtonWidth;
    private int iPTZTxtWidth;
    private int iSeekBarTxtWidth;

    private View.OnClickListener NextViewFilerListen;
    private View.OnClickListener PreViewFilerListen;
    private SeekBar.OnSeekBarChangeListener SeekBarChangeListener;

    /**
     * add PTZ control view 
     */
    void addPTZControl(){
        // Four rows (focus, zoom, iris, speed bar) share the panel height with five equal gaps,
        // e.g. (300 + 100 - 60*4)/5 = 32. Integer division drops the remainder, and the result
        // goes negative if four button heights exceed the panel.
        int iVDistance = (iLightControlHeight + iOperationBackHeight-iPTZButtonHeight*4)/5;

        //add the flipper holding the two ptz pages
        viewFlipPTZ = new ViewFlipper(this);
        // NextViewFilerListen, PreViewFilerListen and SeekBarChangeListener are read when this
        // method runs, so they must be assigned before it is called, or the controls get null
        // listeners. layoutPTZControl must also exist by then.
        layoutPTZControl.addView(viewFlipPTZ,
                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iLightControlHeight + iOperationBackHeight, 0, 0));

        //first page: ptz, focus, zoom, iris and speed bar; second page: preset and cruise
        AbsoluteLayout layoutPTZ = new AbsoluteLayout(this);
        // The flipper's pages follow addView order, so this page must be added first to be the one
        // shown initially.
        viewFlipPTZ.addView(layoutPTZ,
                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iLightControlHeight + iOperationBackHeight, 0, 0));

        AbsoluteLayout layoutPresetAndCruise = new AbsoluteLayout(this);
        viewFlipPTZ.addView(layoutPresetAndCruise,
                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iLightControlHeight + iOperationBackHeight, 0, 0));

        //ptz control layout
        int iPTZWidth = (iLightControlHeight + iOperationBackHeight-iVDistance*2)/3;
        int iPTZHeight = iPTZWidth;
        // Four equal horizontal gaps split what is left of the row after the pad, two +/- buttons,
        // the caption and the speed label. For example, (800 - 60*2 - 112*3 - 80 - 60)/4 = 51.
        int iHDistance = (GlobalUnit.m_iScreenWidth - iPTZButtonWidth*2 - iPTZWidth*3 - iPTZTxtWidth - iSeekBarTxtWidth)/4;

        ImageView iImage = new ImageView(this);
        iImage.setBackgroundResource(R.drawable.ptzback);
        layoutPTZ.addView(iImage,
                new AbsoluteLayout.LayoutParams(iPTZWidth*3,iPTZHeight*3,iHDistance, iVDistance));
        btnPTZUp = GlobalUnit.getButton(this, R.drawable.ptzup, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZWidth, iPTZHeight, iHDistance +iPTZWidth, iVDistance));
        btnPTZUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Player indices are 1-based and 0 or less means no player is selected. Returning
                // early avoids a negative shift count below.
                if(getSelectedPlayerIndex()<=0)
                    return false;
                // Bit (index - 1) of m_authPTZCtrlCH grants PTZ rights for that channel. Java
                // masks an int shift count to its low five bits, so index 33 tests the same bit as
                // index 1.
                if(GlobalUnit.m_bAuthPTZCtrl && (GlobalUnit.m_authPTZCtrlCH&(1<<(getSelectedPlayerIndex() -1)))!=0){
                    // Pressing sends one command and swaps in the pressed image. Releasing only
                    // restores the image, and nothing is sent on ACTION_UP.
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        v.setBackgroundResource(R.drawable.up);
                        ptzOperation(3, 0);
                    }
                    else if(event.getAction()==MotionEvent.ACTION_UP){
                        v.setBackgroundResource(R.drawable.ptzup);
                    }
                }else{
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        // The toast is shown only on ACTION_DOWN, so a single touch produces one
                        // message instead of one per move event.
                        Toast.makeText(_liveApp,getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                // Returning false leaves the event to the Button's own handling. Because a Button
                // is clickable, it keeps receiving the gesture, so ACTION_UP still reaches this
                // listener to restore the image.
                return false;
            }
        });
        btnPTZLeft = GlobalUnit.getButton(this, R.drawable.ptzleft, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZWidth, iPTZHeight, iHDistance, iVDistance+iPTZHeight));
        btnPTZLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(getSelectedPlayerIndex()<=0)
                    return false;

                // Same check as on the up button with the condition inverted. Every pad and lens
                // button repeats it, so a change to the permission rule must be made in all of
                // them.
                if(!GlobalUnit.m_bAuthPTZCtrl || (GlobalUnit.m_authPTZCtrlCH&(1<<(getSelectedPlayerIndex() -1)))==0){
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        Toast.makeText(_liveApp,getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                else{
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        v.setBackgroundResource(R.drawable.left);
                        ptzOperation(1, 0);
                    }
                    else if(event.getAction()==MotionEvent.ACTION_UP){
                        v.setBackgroundResource(R.drawable.ptzleft);
                    }
                }
                return false;
            }
        });
        btnPTZStop = GlobalUnit.getButton(this, R.drawable.ptzstop, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZWidth, iPTZHeight, iHDistance+iPTZWidth, iVDistance+iPTZHeight));
        btnPTZStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(getSelectedPlayerIndex()<=0)
                    return false;

                if(!GlobalUnit.m_bAuthPTZCtrl || (GlobalUnit.m_authPTZCtrlCH&(1<<(getSelectedPlayerIndex() -1)))==0){
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        Toast.makeText(_liveApp,getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                else{
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        v.setBackgroundResource(R.drawable.stop);
                        // The stop button sends code 0 on press. The other buttons send their own
                        // codes and send nothing when released.
                        ptzOperation(0, 0);
                    }
                    else if(event.getAction()==MotionEvent.ACTION_UP){
                        v.setBackgroundResource(R.drawable.ptzstop);
                    }
                }
                return false;
            }
        });
        btnPTZRight = GlobalUnit.getButton(this, R.drawable.ptzright, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZWidth, iPTZHeight, iPTZWidth*2+iHDistance, iVDistance+iPTZHeight));
        btnPTZRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(getSelectedPlayerIndex()<=0)
                    return false;
                if(!GlobalUnit.m_bAuthPTZCtrl || (GlobalUnit.m_authPTZCtrlCH&(1<<(getSelectedPlayerIndex() -1)))==0){
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        Toast.makeText(_liveApp,getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                else{
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        v.setBackgroundResource(R.drawable.right);
                        ptzOperation(2, 0);
                    }
                    else if(event.getAction()==MotionEvent.ACTION_UP){
                        v.setBackgroundResource(R.drawable.ptzright);
                    }
                }
                return false;
            }
        });
        btnPTZDown = GlobalUnit.getButton(this, R.drawable.ptzdown, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZWidth, iPTZHeight, iHDistance+iPTZWidth, iPTZHeight*2+iVDistance));
        btnPTZDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(getSelectedPlayerIndex()<=0)
                    return false;
                if(!GlobalUnit.m_bAuthPTZCtrl || (GlobalUnit.m_authPTZCtrlCH&(1<<(getSelectedPlayerIndex() -1)))==0){
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        Toast.makeText(_liveApp,getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                else{
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        v.setBackgroundResource(R.drawable.down);
                        ptzOperation(4, 0);
                    }
                    else if(event.getAction()==MotionEvent.ACTION_UP){
                        v.setBackgroundResource(R.drawable.ptzdown);
                    }
                }
                return false;
            }
        });

        //focus
        btnFocusAdd = GlobalUnit.getButton(this, R.drawable.ptzadd, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZButtonWidth, iPTZButtonHeight, iHDistance*2+iPTZWidth *3, iVDistance));
        // Focus, zoom and iris each take a row of +, caption, −, at rows 1 to 3 spaced by
        // iVDistance + iPTZButtonHeight.
        btnFocusAdd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(getSelectedPlayerIndex()<=0)
                    return false;
                if(!GlobalUnit.m_bAuthPTZCtrl || (GlobalUnit.m_authPTZCtrlCH&(1<<(getSelectedPlayerIndex() -1)))==0){
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        Toast.makeText(_liveApp,getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                else{
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        v.setBackgroundResource(R.drawable.add);
                        ptzOperation(10, 0);
                    }
                    else if(event.getAction()==MotionEvent.ACTION_UP){
                        v.setBackgroundResource(R.drawable.ptzadd);
                    }
                }
                return false;
            }
        });
        GlobalUnit.getTextView(this, 0, getString(R.string.focus), -1, GlobalUnit.m_NomalTextSize, 17, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZTxtWidth, iPTZButtonHeight, iHDistance*2+iPTZButtonWidth*1+iPTZWidth *3, iVDistance));
        btnFocusSub = GlobalUnit.getButton(this, R.drawable.ptzsub, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZButtonWidth, iPTZButtonHeight, iHDistance*2+iPTZButtonWidth*1+iPTZWidth*3+iPTZTxtWidth, iVDistance));
        btnFocusSub.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(getSelectedPlayerIndex()<=0)
                    return false;
                if(!GlobalUnit.m_bAuthPTZCtrl || (GlobalUnit.m_authPTZCtrlCH&(1<<(getSelectedPlayerIndex() -1)))==0){
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        Toast.makeText(_liveApp,getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                else{
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        v.setBackgroundResource(R.drawable.sub);
                        ptzOperation(9, 0);
                    }
                    else if(event.getAction()==MotionEvent.ACTION_UP){
                        v.setBackgroundResource(R.drawable.ptzsub);
                    }
                }
                return false;
            }
        });

        //zoom
        btnZoomAdd = GlobalUnit.getButton(this, R.drawable.ptzadd, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZButtonWidth, iPTZButtonHeight, iHDistance*2+iPTZWidth *3, iVDistance*2+iPTZButtonHeight));
        btnZoomAdd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(getSelectedPlayerIndex()<=0)
                    return false;

                if(!GlobalUnit.m_bAuthPTZCtrl || (GlobalUnit.m_authPTZCtrlCH&(1<<(getSelectedPlayerIndex() -1)))==0){
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        Toast.makeText(_liveApp,getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                else{
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        v.setBackgroundResource(R.drawable.add);
                        ptzOperation(11, 0);
                    }
                    else if(event.getAction()==MotionEvent.ACTION_UP){
                        v.setBackgroundResource(R.drawable.ptzadd);
                    }
                }
                return false;
            }
        });
        GlobalUnit.getTextView(this, 0, getString(R.string.zoom), -1, GlobalUnit.m_NomalTextSize, 17, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZTxtWidth, iPTZButtonHeight, iHDistance*2+iPTZButtonWidth*1+iPTZWidth*3, iVDistance*2+iPTZButtonHeight));
        btnZoomSub = GlobalUnit.getButton(this, R.drawable.ptzsub, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZButtonWidth, iPTZButtonHeight,
                        iHDistance*2+iPTZButtonWidth*1+iPTZWidth*3+iPTZTxtWidth, iVDistance*2+iPTZButtonHeight));
        btnZoomSub.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(getSelectedPlayerIndex()<=0)
                    return false;
                if(!GlobalUnit.m_bAuthPTZCtrl || (GlobalUnit.m_authPTZCtrlCH&(1<<(getSelectedPlayerIndex() -1)))==0){
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        Toast.makeText(_liveApp,getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                else{
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        v.setBackgroundResource(R.drawable.sub);
                        ptzOperation(12, 0);
                    }
                    else if(event.getAction()==MotionEvent.ACTION_UP){
                        v.setBackgroundResource(R.drawable.ptzsub);
                    }
                }
                return false;
            }
        });

        //iris
        btnIrisAdd = GlobalUnit.getButton(this, R.drawable.ptzadd, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZButtonWidth, iPTZButtonHeight, iHDistance*2+iPTZWidth *3, iVDistance*3+iPTZButtonHeight*2));
        btnIrisAdd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(getSelectedPlayerIndex()<=0)
                    return false;
                if(!GlobalUnit.m_bAuthPTZCtrl || (GlobalUnit.m_authPTZCtrlCH&(1<<(getSelectedPlayerIndex() -1)))==0){
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        Toast.makeText(_liveApp,getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                else{
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        v.setBackgroundResource(R.drawable.add);
                        ptzOperation(13, 0);
                    }
                    else if(event.getAction()==MotionEvent.ACTION_UP){
                        v.setBackgroundResource(R.drawable.ptzadd);
                    }

                }
                return false;
            }
        });
        GlobalUnit.getTextView(this, 0, getString(R.string.iris), -1, GlobalUnit.m_NomalTextSize, 17, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZTxtWidth, iPTZButtonHeight, iHDistance*2+iPTZButtonWidth*1+iPTZWidth *3, iVDistance*3+iPTZButtonHeight*2));
        btnIrisSub = GlobalUnit.getButton(this, R.drawable.ptzsub, null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iPTZButtonWidth, iPTZButtonHeight,
                        iHDistance*2+iPTZButtonWidth*1+iPTZWidth*3+iPTZTxtWidth, iVDistance*3+iPTZButtonHeight*2));
        btnIrisSub.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(getSelectedPlayerIndex()<=0)
                    return false;
                if(!GlobalUnit.m_bAuthPTZCtrl || (GlobalUnit.m_authPTZCtrlCH&(1<<(getSelectedPlayerIndex() -1)))==0){
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        Toast.makeText(_liveApp,getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                else{
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        v.setBackgroundResource(R.drawable.sub);
                        ptzOperation(14, 0);
                    }
                    else if(event.getAction()==MotionEvent.ACTION_UP){
                        v.setBackgroundResource(R.drawable.ptzsub);
                    }
                }
                return false;
            }
        });

        //switch to the preset and cruise page
        GlobalUnit.getButton(this, R.drawable.playstart, NextViewFilerListen, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iSeekBarTxtWidth,iPTZButtonHeight,
                        iHDistance*3+iPTZButtonWidth*2+iPTZWidth*3+iPTZTxtWidth,iVDistance*2+iPTZButtonHeight*1));

        //ptz speed bar
        ptzSpeedBar = new SeekBar(this);
        // The bar starts one button width left of the +/- column and is four button widths plus
        // the caption wide. Padding of one button width on each side then makes the track span
        // exactly the +, caption and − columns above it.
        layoutPTZ.addView(ptzSpeedBar,
                new AbsoluteLayout.LayoutParams(iPTZButtonWidth*4+iPTZTxtWidth,iPTZButtonHeight+3,
                        iHDistance*2+iPTZWidth*3-iPTZButtonWidth,iVDistance*4+iPTZButtonHeight*3-3));
        ptzSpeedBar.setMax(100);
        ptzSpeedBar.setProgress(40); //默认速度，为4
        ptzSpeedBar.setPadding(iPTZButtonWidth, 0, iPTZButtonWidth, 0);
        ptzSpeedBar.setOnSeekBarChangeListener(SeekBarChangeListener);
        // The label starts at "4" to agree with the initial progress of 40. Change both together,
        // since later updates come only from the seek bar listener.
        txtSeekBarValue = GlobalUnit.getTextView(this, 0, "4", -1,  GlobalUnit.m_NomalTextSize, 17,
                null, layoutPTZ,
                new AbsoluteLayout.LayoutParams(iSeekBarTxtWidth, iPTZButtonHeight+3,
                        iHDistance*3+iPTZButtonWidth*2+iPTZWidth*3+iPTZTxtWidth,iVDistance*4+iPTZButtonHeight*3-3));

        //add preset and cruise
        iHDistance = 10;
        int iTextViewWidth = (GlobalUnit.m_iScreenWidth - iHDistance*2)/3;
        // The cast truncates: a check box height of 50 gives 80. The listeners below capture this
        // local, so it must not be reassigned.
        int iTextViewHeight = (int) (iCheckBoxHeight*1.6);
        // Two rows (preset and cruise) share the height with three equal gaps.
        iVDistance = (iLightControlHeight + iOperationBackHeight-iTextViewHeight*2)/3;
        // Two buttons plus two margins fit in one column, e.g. (260 - 20)/2 = 120, which places
        // the cruise stop button.
        int iButtonWidth = (iTextViewWidth-iHDistance*2)/2;

        //预置点文本和下拉框
        int iTopPosition = iVDistance;

        GlobalUnit.getButton(this, R.drawable.showpre, PreViewFilerListen, layoutPresetAndCruise,
                new AbsoluteLayout.LayoutParams(iSeekBarTxtWidth,iPTZButtonHeight,iHDistance, (iLightControlHeight + iOperationBackHeight)/2 - iPTZButtonHeight/2));
        GlobalUnit.getTextView(this, 0,getString(R.string.preset), -1,GlobalUnit.m_NomalTextSize, 17, null, layoutPresetAndCruise,
                new AbsoluteLayout.LayoutParams(iTextViewWidth,iTextViewHeight,iHDistance,iTopPosition));

        final DropView iDvPreset = new DropView(this);
        iDvPreset.setLayoutParams(new AbsoluteLayout.LayoutParams(iTextViewWidth,iTextViewHeight,iHDistance+iTextViewWidth,iTopPosition));
        iDvPreset.setParameter(iTextViewWidth, iTextViewWidth, 1,true, 2);
        iDvPreset.SetupUI();
        layoutPresetAndCruise.addView(iDvPreset);
        ArrayList<ComboItem> m_iPresetList = new ArrayList<ComboItem>();
        ComboItem pItem;

        // Server types 4, 5 and 7 overwrite the global preset count here. Any other type keeps
        // whatever value GlobalUnit already holds, and other readers of that global see the
        // overwritten value.
        if(GlobalUnit.m_iSeverType==4){
            GlobalUnit.m_iServerDVR3PresetPointCountOfCH = 16;
        }
        else if(GlobalUnit.m_iSeverType==5){
            GlobalUnit.m_iServerDVR3PresetPointCountOfCH = 128;
        }
        else if(GlobalUnit.m_iSeverType==7){
            GlobalUnit.m_iServerDVR3PresetPointCountOfCH = 128;
        }

        // With no presets, a single placeholder entry keeps the drop view non-empty, and the go
        // button is disabled at the end of this method.
        if(GlobalUnit.m_iServerDVR3PresetPointCountOfCH==0){
            pItem = new ComboItem();
            pItem.iItemValue = 1;
            pItem.iItemString = "无";
            m_iPresetList.add(pItem);
        }
        // Items are numbered 1..N in both value and text, and the default selection is 1.
        for(int i=0;i<GlobalUnit.m_iServerDVR3PresetPointCountOfCH;i++){
            pItem = new ComboItem();
            pItem.iItemValue = i+1;
            pItem.iItemString = String.valueOf(i+1);
            m_iPresetList.add(pItem);
        }
        iDvPreset.setValues(m_iPresetList);
        iDvPreset.SetIntValue(1);
        // These positions must match the button's layout params below, because
        // AddImageViewTouchEffect redraws the pressed effect at the given coordinates.
        final int btnPresetGoLeft = iTextViewWidth*2+20;
        final int btnPresetGoTop = iTopPosition;
        Button btnPresetGo = GlobalUnit.getButton(this, R.drawable.preset_go, null, layoutPresetAndCruise,
                new AbsoluteLayout.LayoutParams(iTextViewHeight, iTextViewHeight, iTextViewWidth*2+20, iTopPosition));
        // Returning true consumes the whole gesture, so the request is sent only once, on
        // ACTION_DOWN, and no click listener on the button fires.
        btnPresetGo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AddImageViewTouchEffect(v,event,iTextViewHeight,iTextViewHeight,btnPresetGoLeft,btnPresetGoTop,5);
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    // The channel and the preset are both converted from 1-based UI values to
                    // 0-based values for RequestPtz.
                    if(m_ServerClient!=null)
                        m_ServerClient.RequestPtz(getSelectedPlayerIndex()-1, 16,
                            iDvPreset.GetIntValue()-1,4);
                }
                return true;
            }
        });

        //add cruise 巡航文本和下拉框
        iTopPosition += iTextViewHeight+iVDistance;

        GlobalUnit.getTextView(this, 0,getString(R.string.cruise), -1,GlobalUnit.m_NomalTextSize, 17, null, layoutPresetAndCruise,
                new AbsoluteLayout.LayoutParams(iTextViewWidth,iTextViewHeight,iHDistance,iTopPosition));

        final DropView iDvCruise = new DropView(this);
        iDvCruise.setLayoutParams(new AbsoluteLayout.LayoutParams(iTextViewWidth,iTextViewHeight,iHDistance+iTextViewWidth,iTopPosition));
        iDvCruise.setParameter(iTextViewWidth, iTextViewWidth, 1, true, 2);
        iDvCruise.SetupUI();
        layoutPresetAndCruise.addView(iDvCruise);

        ArrayList<ComboItem> m_iCruiseList = new ArrayList<ComboItem>();
        // Cruise line counts follow the same server-type override as presets, with 32 instead of
        // 128 for types 5 and 7.
        if(GlobalUnit.m_iSeverType==4){
            GlobalUnit.m_iServerDVR3CruiseLineCountOfCH = 16;
        }
        else if(GlobalUnit.m_iSeverType==5){
            GlobalUnit.m_iServerDVR3CruiseLineCountOfCH = 32;
        }
        else if(GlobalUnit.m_iSeverType==7){
            GlobalUnit.m_iServerDVR3CruiseLineCountOfCH = 32;
        }
        // With no cruise lines, a placeholder entry is used, and both cruise buttons are disabled
        // at the end of this method.
        if(GlobalUnit.m_iServerDVR3CruiseLineCountOfCH==0){
            pItem = new ComboItem();
            pItem.iItemValue = 1;
            pItem.iItemString = "无";
            m_iCruiseList.add(pItem);
        }
        for(int i=0;i<GlobalUnit.m_iServerDVR3CruiseLineCountOfCH;i++){
            pItem = new ComboItem();
            pItem.iItemValue = i+1;
            pItem.iItemString = String.valueOf(i+1);
            m_iCruiseList.add(pItem);
        }
        iDvCruise.setValues(m_iCruiseList);
        iDvCruise.SetIntValue(1);

        final int btnCruiseGoTop = iTopPosition;
        Button btnCruiseGo = GlobalUnit.getButton(this, R.drawable.cruise_go, null, layoutPresetAndCruise,
                new AbsoluteLayout.LayoutParams(iTextViewHeight, iTextViewHeight, iTextViewWidth*2+20, iTopPosition));
        btnCruiseGo.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cruise go button shares the preset go button's x position (iTextViewWidth*2
                // + 20), so btnPresetGoLeft is reused for its touch effect.
                AddImageViewTouchEffect(v,event,iTextViewHeight,iTextViewHeight,btnPresetGoLeft,btnCruiseGoTop,5);
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    if(m_ServerClient!=null)
                        m_ServerClient.RequestPtz(getSelectedPlayerIndex()-1, 22,
                                iDvCruise.GetIntValue()-1,4);
                }
                return true;
            }
        });

        //add cruise stop
        final int btnCruiseStopLeft = iTextViewWidth*2+30+iButtonWidth;
        Button btnCruiseStop = GlobalUnit.getButton(this, R.drawable.cruise_stop, null, layoutPresetAndCruise,
                new AbsoluteLayout.LayoutParams(iTextViewHeight, iTextViewHeight, iTextViewWidth*2+30+iButtonWidth, iTopPosition));
        btnCruiseStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AddImageViewTouchEffect(v,event,iTextViewHeight,iTextViewHeight,btnCruiseStopLeft,btnCruiseGoTop,5);
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    if(m_ServerClient!=null){
                        m_ServerClient.RequestPtz(getSelectedPlayerIndex()-1, 23,
                                iDvCruise.GetIntValue()-1,4);
                        System.out.println("----cruise stop channel = " + (getSelectedPlayerIndex()-1));
                    }
                }
                return true;
            }
        });

        // A disabled view does not dispatch to its OnTouchListener, so these buttons send no PTZ
        // request when the list holds only the placeholder.
        if(GlobalUnit.m_iServerDVR3PresetPointCountOfCH==0)
            btnPresetGo.setEnabled(false);
        if(GlobalUnit.m_iServerDVR3CruiseLineCountOfCH==0){
            btnCruiseGo.setEnabled(false);
            btnCruiseStop.setEnabled(false);
        }
    }
}
