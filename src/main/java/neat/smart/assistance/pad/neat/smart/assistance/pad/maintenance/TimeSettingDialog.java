/*
 * Edits one timed action held in a DCClockItem: its trigger time, the weekdays it repeats on, and
 * whether it is enabled. Each constructor seeds strHour, strMinute, BlSelected and BlTimeState.
 * onCreate pushes those fields into the views, and onClick keeps them in step as the user taps. On
 * submit the values are written back into the item. When the dialog was opened for a piece of
 * equipment, a second full-screen dialog chosen by the equipment's control id picks the command,
 * and only that dialog's result completes this one. Callers learn the outcome through
 * DialogListener, which gets the updated item, or through DialogCancelListener.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCClockItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import neat.smart.assistance.pad.EquipmentInfo;
import neat.smart.assistance.pad.R;

/**
 * Registers itself as the click listener of every tappable view, so all taps reach onClick, which
 * tells them apart by view id.
 */
public class TimeSettingDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so that submit can build the follow-up control dialogs on the same context.
     */
    private Context context;
    /**
     * Either listener may stay null; every call site checks for null first.
     */
    private DialogListener listener;
    private DialogCancelListener cancelListener;
    private TextView BtnCancel, BtnSubmit;
    /**
     * Switch image whose on/off drawable, together with TimeStateText, always mirrors BlTimeState.
     */
    private ImageView startUse;
    private TextView TimeStateText;
    /**
     * Each day label toggles one slot of BlSelected and the matching check image.
     */
    private TextView sunday,monday,tuesday,
            wednesday,thursday,friday,saturday;                             //重复
    /**
     * The picker, not strHour/strMinute, is what submit reads the final time from.
     */
    private TimePicker timePicker;
    /**
     * These buttons change strHour/strMinute and the two text views only; they do not move
     * timePicker.
     */
    private ImageView hourUp, hourDown;
    private ImageView minuteUp, minuteDown;
    private TextView Texthour,Textminute;
    /**
     * Stays "00" when the item's time does not split into exactly two parts. Holds two-digit text
     * from the constructors or up/down buttons, but unpadded text after the picker listener fires.
     */
    private String strHour="00", strMinute="00";
    /**
     * Index i holds weekday code i+1. onCreate binds code 1 to Monday through code 7 to Sunday, so
     * index 0 is Monday and index 6 is Sunday.
     */
    private Boolean[] BlSelected={false,false,false,false,false,false,false};
    /**
     * Check marks shown next to selected days; they are toggled between VISIBLE and GONE.
     */
    private ImageView imageMonday,imageTuesday,
            imageWednesday,imageThursday,imageFriday,
            imageSaturday,imageSunday;
    /**
     * Only read when ComeFromEq is true; its control id picks which control dialog submit opens.
     */
    private EquipmentInfo equipmentInfo;
    /**
     * ComeFromEq routes submit through a control dialog; BlTimeState is the pending value of the
     * item's "enable" attribute.
     */
    private Boolean ComeFromEq=false,BlTimeState=false;
    /**
     * Starts as an empty item, so constructors without an item argument produce a fresh one on
     * submit; the list-based control paths replace this reference with a re-parsed item.
     */
    private DCClockItem dcClockItem=new DCClockItem();
    /**
     * When true, onCreate overrides the picker with the current wall-clock time; only the two
     * constructors that take no item set it.
     */
    private Boolean enable=false;
    /**
     * Filled only by the constructor that takes both an item and equipment; handed to the
     * list-based control dialogs as their starting nodes.
     */
    private List<ControlXML> controlXMLs=new ArrayList<>();

    /**
     * For a brand-new action: no days selected, disabled, and the picker starts at the current
     * time because enable is set.
     */
    public TimeSettingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        enable=true;
    }

    /**
     * Loads an existing item without equipment context, so submit just writes back and notifies.
     */
    public TimeSettingDialog(Context context, int theme,DCClockItem dcClockItemData) {
        super(context, theme);
        this.context = context;
        dcClockItem=dcClockItemData;
        // Only the exact text "true" enables; "false" or any other text leaves the toggle off.
        if(dcClockItem.get_attr("enable").equals("true"))
            BlTimeState=true;
        else
            BlTimeState=false;
        // A time of "08:30" splits into "08" and "30"; text without exactly one colon keeps the
        // "00" defaults.
        String[] arrTime=dcClockItem.getTime().split(":");
        if(arrTime.length==2)
        {
            strHour=arrTime[0];
            strMinute=arrTime[1];
        }
        // A weeks value of "1,3,7" selects indexes 0, 2 and 6. The "-1" that submit writes for no
        // days matches no case, so nothing is selected, and unknown codes are ignored the same
        // way.
        String[] arrWeek=dcClockItem.get_attr("weeks").split(",");
        for(int i=0;i<arrWeek.length;i++)
        {
            switch (arrWeek[i])
            {
                case "1":
                    BlSelected[0]=true;
                    break;
                case "2":
                    BlSelected[1]=true;
                    break;
                case "3":
                    BlSelected[2]=true;
                    break;
                case "4":
                    BlSelected[3]=true;
                    break;
                case "5":
                    BlSelected[4]=true;
                    break;
                case "6":
                    BlSelected[5]=true;
                    break;
                case "7":
                    BlSelected[6]=true;
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Loads an existing item for a piece of equipment, so submit goes on to a control dialog and
     * the item's current control nodes are collected first.
     */
    public TimeSettingDialog(Context context, int theme,DCClockItem dcClockItemData, Boolean comfromEq,EquipmentInfo equipmentInfo) {
        super(context, theme);
        this.context = context;
        ComeFromEq=comfromEq;
        this.equipmentInfo=equipmentInfo;
        dcClockItem=dcClockItemData;
        // copy every control node of the clock item
        for (ControlXML controlXML = dcClockItem.getControlNodeXML(); !controlXML.empty(); controlXML = controlXML.next()) {
            controlXMLs.add(controlXML.copy());
            Log.e("1111", controlXML.toXml());
        }
        // Same enable, time and weeks parsing as the item-only constructor above.
        if(dcClockItem.get_attr("enable").equals("true"))
            BlTimeState=true;
        else
            BlTimeState=false;
        String[] arrTime=dcClockItem.getTime().split(":");
        if(arrTime.length==2)
        {
            strHour=arrTime[0];
            strMinute=arrTime[1];
        }
        String[] arrWeek=dcClockItem.get_attr("weeks").split(",");
        for(int i=0;i<arrWeek.length;i++)
        {
            switch (arrWeek[i])
            {
                case "1":
                    BlSelected[0]=true;
                    break;
                case "2":
                    BlSelected[1]=true;
                    break;
                case "3":
                    BlSelected[2]=true;
                    break;
                case "4":
                    BlSelected[3]=true;
                    break;
                case "5":
                    BlSelected[4]=true;
                    break;
                case "6":
                    BlSelected[5]=true;
                    break;
                case "7":
                    BlSelected[6]=true;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * New action for a piece of equipment: fresh item, current time, and an empty controlXMLs, so
     * list-based control dialogs start with no nodes.
     */
    public TimeSettingDialog(Context context, int theme,Boolean comfromEq,EquipmentInfo equipmentInfo) {
        super(context, theme);
        this.context = context;
        ComeFromEq=comfromEq;
        this.equipmentInfo=equipmentInfo;
        enable=true;
    }
    /**
     * Takes values directly instead of an item. The array reference itself is stored, so day
     * toggles write into the caller's array, and it needs at least seven entries. hour and minute
     * must parse as integers in onCreate. dcClockItem stays a fresh item.
     */
    public TimeSettingDialog(Context context, int theme, String hour, String minute,Boolean[] Selected,Boolean EnableState) {
        super(context, theme);
        this.context = context;
        BlSelected=Selected;
        BlTimeState=EnableState;
        strHour=hour;
        strMinute=minute;
    }
    /**
     * Must be set before the user submits to receive the item; in the equipment path, leaving it
     * null keeps this dialog open after the control dialog finishes.
     */
    public void setOnDialogCompleteListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Called when either this dialog or its follow-up control dialog is cancelled.
     */
    public void setOnDialogCancelListener(DialogCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Binds the views and copies the constructor-seeded fields into them; runs once, before any
     * onClick can fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.time_setting_dialog_layout);

        BtnCancel = (TextView) findViewById(R.id.time_cancel);
        BtnCancel.setOnClickListener(this);

        BtnSubmit = (TextView) findViewById(R.id.time_submit);
        BtnSubmit.setOnClickListener(this);

        TimeStateText = (TextView) findViewById(R.id.timeing_state);

        sunday = (TextView) findViewById(R.id.scene_sunday);
        monday = (TextView) findViewById(R.id.scene_monday);
        tuesday = (TextView) findViewById(R.id.scene_tuesday);
        wednesday = (TextView) findViewById(R.id.scene_wednesday);
        thursday = (TextView) findViewById(R.id.scene_thursday);
        friday = (TextView) findViewById(R.id.scene_friday);
        saturday = (TextView) findViewById(R.id.scene_saturday);

        sunday.setOnClickListener(this);
        monday.setOnClickListener(this);
        tuesday.setOnClickListener(this);
        wednesday.setOnClickListener(this);
        thursday.setOnClickListener(this);
        friday.setOnClickListener(this);
        saturday.setOnClickListener(this);

        startUse = (ImageView) findViewById(R.id.btn_time_set);
        startUse.setOnClickListener(this);
        // Shows the initial enabled state loaded from the item or passed in; further changes
        // happen only through the btn_time_set tap.
        if(BlTimeState) {
            startUse.setImageResource(R.drawable.setting_switch_on);
            TimeStateText.setText("启用");
        }
        else {
            startUse.setImageResource(R.drawable.setting_switch_off);
            TimeStateText.setText("不启用");
        }

        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        // parseInt accepts leading zeros, so "08" sets hour 8; text that is not a number throws
        // here.
        timePicker.setCurrentHour(Integer.parseInt(strHour));
        timePicker.setCurrentMinute(Integer.parseInt(strMinute));
        // Applied after the stored time, so for new actions the current hour and minute win over
        // the "00" defaults.
        if(enable)
        {
            Calendar calendar= Calendar.getInstance();
            int hour=calendar.get(Calendar.HOUR_OF_DAY);
            int minute=calendar.get(Calendar.MINUTE);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
        // Stores the raw numbers, so 9:05 gives strHour "9" and strMinute "5"; the up/down
        // handlers still parse these fine, and submit re-pads from the picker anyway.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                strHour = String.valueOf(hourOfDay);
                strMinute = String.valueOf(minute);
            }
        });

        // The hour buttons use the time_minute_* ids and the minute buttons the time_second_* ids;
        // onClick matches on those same ids.
        hourUp = (ImageView) findViewById(R.id.time_minute_up);
        hourDown = (ImageView) findViewById(R.id.time_minute_down);
        minuteUp = (ImageView) findViewById(R.id.time_second_up);
        minuteDown = (ImageView) findViewById(R.id.time_second_down);

        hourUp.setOnClickListener(this);
        hourDown.setOnClickListener(this);
        minuteUp.setOnClickListener(this);
        minuteDown.setOnClickListener(this);

        // These labels start from the constructor values and afterwards change only through the
        // up/down buttons, not through the picker listener.
        Texthour=(TextView) findViewById(R.id.text_hour);
        Texthour.setText(strHour);
        Textminute=(TextView) findViewById(R.id.text_minute);
        Textminute.setText(strMinute);

        // image_1 to image_6 are Monday to Saturday and image_7 is Sunday, matching weekday code =
        // BlSelected index + 1.
        imageSunday = (ImageView) findViewById(R.id.image_7);
        imageMonday = (ImageView) findViewById(R.id.image_1);
        imageTuesday = (ImageView) findViewById(R.id.image_2);
        imageWednesday = (ImageView) findViewById(R.id.image_3);
        imageThursday = (ImageView) findViewById(R.id.image_4);
        imageFriday = (ImageView) findViewById(R.id.image_5);
        imageSaturday = (ImageView) findViewById(R.id.image_6);

        // Shows the check mark for each selected day and uses GONE for the rest so unselected
        // marks take no space; for example, code 7 reads BlSelected[6] and drives imageSunday.
        for(int i=1;i<=7;i++)
        {
            switch (i)
            {
                case 1:
                    if (BlSelected[i-1])
                        imageMonday.setVisibility(View.VISIBLE);
                    else
                        imageMonday.setVisibility(View.GONE);
                    break;
                case 2:
                    if (BlSelected[i-1])
                        imageTuesday.setVisibility(View.VISIBLE);
                    else
                        imageTuesday.setVisibility(View.GONE);
                    break;
                case 3:
                    if (BlSelected[i-1])
                        imageWednesday.setVisibility(View.VISIBLE);
                    else
                        imageWednesday.setVisibility(View.GONE);
                    break;
                case 4:
                    if (BlSelected[i-1])
                        imageThursday.setVisibility(View.VISIBLE);
                    else
                        imageThursday.setVisibility(View.GONE);
                    break;
                case 5:
                    if (BlSelected[i-1])
                        imageFriday.setVisibility(View.VISIBLE);
                    else
                        imageFriday.setVisibility(View.GONE);
                    break;
                case 6:
                    if (BlSelected[i-1])
                        imageSaturday.setVisibility(View.VISIBLE);
                    else
                        imageSaturday.setVisibility(View.GONE);
                    break;
                case 7:
                    if (BlSelected[i-1])
                        imageSunday.setVisibility(View.VISIBLE);
                    else
                        imageSunday.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dispatches every tap by view id: cancel, submit, the four time buttons, the seven day labels
     * and the enable switch.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            // Notifies the cancel listener first, then closes. The item has not been touched at
            // this point, since only submit writes to it.
            case R.id.time_cancel:
                if (cancelListener != null) {
                    cancelListener.onComplete();
                }
                dismiss();
                break;
            // Writes days, enabled state and time into dcClockItem, then either finishes at once
            // or opens a control dialog for the equipment.
            case R.id.time_submit:
                String week="";
                // Codes are appended in order with a trailing comma, so Monday and Sunday give
                // "1,7,". The constructors read this back because Java's split drops trailing
                // empty strings.
                for(int i=1;i<=7;i++)
                {
                    if(BlSelected[i-1])
                        week+=String.valueOf(i)+",";
                }
                // No day selected is stored as "-1" rather than an empty value.
                if(week.equals(""))
                    week="-1";
                // Written before any control dialog opens, so the later toXml of the item already
                // carries the new weeks, enable and time.
                dcClockItem.set_attr("weeks",week);
                dcClockItem.set_attr("enable",String.valueOf(BlTimeState));
                // Pads both parts from the picker, so 7 and 5 become "07:05"; the picker is the
                // source even if the up/down buttons changed strHour or strMinute.
                strHour=String.valueOf(timePicker.getCurrentHour());
                if(timePicker.getCurrentHour()<10)
                    strHour="0"+timePicker.getCurrentHour();
                strMinute=String.valueOf(timePicker.getCurrentMinute());
                if(timePicker.getCurrentMinute()<10)
                    strMinute="0"+timePicker.getCurrentMinute();
                dcClockItem.setTime(strHour+":"+strMinute);
                // In this path the item is completed by a control dialog, and the early return
                // keeps this dialog open until that dialog reports back.
                if (ComeFromEq) {

                    // Each control id maps to one control dialog; ids with no case show nothing.
                    switch (equipmentInfo.getControlId()) {
                        // Remote-style equipment gets a dialog seeded with no earlier node; its
                        // single resulting node replaces the item's control node.
                        case -3:
                        case -1:
                            ControlTelecontrolDialog dialogTV = new ControlTelecontrolDialog(context, R.style.My_Dialog, equipmentInfo.getName(), equipmentInfo.getEquipmentName());
                            dialogTV.ShowTimeDelay(false);
                            // The item is updated and this dialog dismissed only when a completion
                            // listener is set.
                            dialogTV.setOnDialogCompleteListener(new ControlTelecontrolDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(int delayTime, ControlXML controlXML) {
                                    Log.e("controlXML", controlXML.toXml());
                                    if (listener != null) {
                                        dcClockItem.setControlNodeXML(controlXML);
                                        listener.onComplete(dcClockItem);
                                        dismiss();
                                    }

                                }
                            });
                            // Cancelling the control dialog also cancels and closes this one, but
                            // the attributes written above stay on dcClockItem.
                            dialogTV.setOnDialogCancelListenerListener(new ControlTelecontrolDialog.DialogCancelListener() {
                                @Override
                                public void onCancelResult() {
                                    if (cancelListener != null) {
                                        cancelListener.onComplete();
                                    }
                                    dismiss();
                                }
                            });
                            // Zero decor padding plus MATCH_PARENT in both directions makes the
                            // control dialog fill the screen; the attributes are set before show.
                            Window winTV = dialogTV.getWindow();
                            winTV.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lpTV = winTV.getAttributes();
                            lpTV.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lpTV.height = WindowManager.LayoutParams.MATCH_PARENT;
                            winTV.setAttributes(lpTV);
                            dialogTV.show();
                            break;
                        // Air-conditioning ids get a list-based dialog seeded with controlXMLs and
                        // the control id as text.
                        case -2:
                        case 20:
                            ControlAirConditionDialog dialog20 = new ControlAirConditionDialog(context, R.style.My_Dialog, equipmentInfo.getName(), equipmentInfo.getEquipmentName(), 0, String.valueOf(equipmentInfo.getControlId()), equipmentInfo.getEquipment(), controlXMLs);
                            dialog20.ShowTimeDelay(false);
                            dialog20.setOnDialogCompleteListener(new ControlAirConditionDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(int delay, List<ControlXML> controlXMLs) {
                                    String xmlDate = "";
                                    for (int i = 0; i < controlXMLs.size(); i++) {
                                        xmlDate += controlXMLs.get(i).toXml();
                                        Log.e("controlXML", controlXMLs.get(i).toXml());
                                    }
                                    // Rebuilds the item with the new nodes as children. For
                                    // "<timeaction time=\"07:05\"/>" the cut lands before "/>",
                                    // giving "<timeaction time=\"07:05\">" + nodes +
                                    // "</timeaction>".
                                    String end = dcClockItem.toXml();
                                    Log.e("dcClockItem.toXml()",dcClockItem.toXml());
                                    // Falls back to the first ">" when the serialized item has no
                                    // "/>".
                                    int index = end.indexOf("/>");
                                    if (index == -1)
                                        index = end.indexOf(">");
                                    // The closing tag is fixed to timeaction, so the root element
                                    // written by toXml must carry that name for fromXml to get
                                    // matching tags.
                                    end = end.substring(0, index) + ">" + xmlDate + "</timeaction>";
                                    // Replaces the field with a newly parsed item, so the listener
                                    // receives that object rather than the one passed to the
                                    // constructor.
                                    dcClockItem = DCClockItem.fromXml(end);
                                    Log.e("dcClockItem", end);
                                    if (listener != null) {
                                        listener.onComplete(dcClockItem);
                                        dismiss();
                                    }
                                }
                            });
                            dialog20.setOnDialogCancelListenerListener(new ControlAirConditionDialog.DialogCancelListener() {
                                @Override
                                public void onCancelResult() {
                                    if (cancelListener != null) {
                                        cancelListener.onComplete();
                                    }
                                    dismiss();
                                }
                            });
                            Window win20 = dialog20.getWindow();
                            win20.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp20 = win20.getAttributes();
                            lp20.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp20.height = WindowManager.LayoutParams.MATCH_PARENT;
                            win20.setAttributes(lp20);
                            dialog20.show();
                            break;
                        // Appliance ids use a single-node dialog seeded with the item's current
                        // control node.
                        case 1:
                        case 11:
                        case 17:
                        case 23:
                        case 36:
                            ControlXML controlXML17 = dcClockItem.getControlNodeXML();
                            // An empty node from the item is swapped for a new ControlXML before
                            // it is handed to the dialog.
                            if (controlXML17.empty())
                                controlXML17 = new ControlXML();
                            ControlApplianceDialog dialog = new ControlApplianceDialog(context, R.style.My_Dialog, equipmentInfo.getName(), String.valueOf(equipmentInfo.getControlId()), equipmentInfo.getEquipmentName(), 0, controlXML17);
                            dialog.ShowTimeDelay(false);
                            dialog.setOnDialogCompleteListener(new ControlApplianceDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(int delayTime, ControlXML controlXML) {
                                    if (listener != null) {
                                        dcClockItem.setControlNodeXML(controlXML);
                                        listener.onComplete(dcClockItem);
                                        dismiss();
                                    }

                                }
                            });
                            dialog.setOnDialogCancelListenerListener(new ControlApplianceDialog.DialogCancelListener() {
                                @Override
                                public void onCancelResult() {
                                    if (cancelListener != null) {
                                        cancelListener.onComplete();
                                    }
                                    dismiss();
                                }
                            });
                            Window win = dialog.getWindow();
                            win.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp = win.getAttributes();
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                            win.setAttributes(lp);
                            dialog.show();
                            break;
                        // These ids use ControlXinFengDialog with a single node, either the item's
                        // current one or a new one when it is empty.
                        case 4:
                        case 22:
                        case 40:
                            ControlXML controlXML40 = dcClockItem.getControlNodeXML();
                            if (controlXML40.empty())
                                controlXML40 = new ControlXML();
                            ControlXinFengDialog dialogCL = new ControlXinFengDialog(context, R.style.My_Dialog, equipmentInfo.getName(), equipmentInfo.getEquipmentName(), String.valueOf(equipmentInfo.getControlId()), 0, controlXML40);
                            dialogCL.ShowTimeDelay(false);
                            dialogCL.setOnDialogCompleteListener(new ControlXinFengDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(int delayTime, ControlXML controlXML) {
                                    if (listener != null) {
                                        dcClockItem.setControlNodeXML(controlXML);
                                        listener.onComplete(dcClockItem);
                                        dismiss();
                                    }

                                }
                            });
                            dialogCL.setOnDialogCancelListenerListener(new ControlXinFengDialog.DialogCancelListener() {
                                @Override
                                public void onCancelResult() {
                                    if (cancelListener != null) {
                                        cancelListener.onComplete();
                                    }
                                    dismiss();
                                }
                            });
                            Window win40 = dialogCL.getWindow();
                            win40.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp40 = win40.getAttributes();
                            lp40.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp40.height = WindowManager.LayoutParams.MATCH_PARENT;
                            win40.setAttributes(lp40);
                            dialogCL.show();
                            break;
                        // Same dialog class and flow as the previous group; only the logging of
                        // the result differs.
                        case 31:
                        case 47:
                            // Same empty-node replacement as above before seeding the dialog.
                            ControlXML controlXML47 = dcClockItem.getControlNodeXML();
                            if (controlXML47.empty())
                                controlXML47 = new ControlXML();
                            ControlXinFengDialog dialogFeng = new ControlXinFengDialog(context, R.style.My_Dialog, equipmentInfo.getName(), equipmentInfo.getEquipmentName(), String.valueOf(equipmentInfo.getControlId()), 0, controlXML47);
                            dialogFeng.ShowTimeDelay(false);
                            dialogFeng.setOnDialogCompleteListener(new ControlXinFengDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(int delayTime, ControlXML controlXML) {
                                    Log.e("controlXML", controlXML.toXml());
                                    if (listener != null) {
                                        dcClockItem.setControlNodeXML(controlXML);
                                        listener.onComplete(dcClockItem);
                                        dismiss();
                                    }

                                }
                            });
                            dialogFeng.setOnDialogCancelListenerListener(new ControlXinFengDialog.DialogCancelListener() {
                                @Override
                                public void onCancelResult() {
                                    if (cancelListener != null) {
                                        cancelListener.onComplete();
                                    }
                                    dismiss();
                                }
                            });
                            Window win47 = dialogFeng.getWindow();
                            win47.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp47 = win47.getAttributes();
                            lp47.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp47.height = WindowManager.LayoutParams.MATCH_PARENT;
                            win47.setAttributes(lp47);
                            dialogFeng.show();
                            break;
                        // List-based dialog seeded with controlXMLs; its result is spliced into
                        // the item the same way as in the air-conditioning case.
                        case -111:
                        case 56:
                            ControlXinFeng56Dialog dialogFeng56 = new ControlXinFeng56Dialog(context, R.style.My_Dialog, equipmentInfo.getName(), equipmentInfo.getEquipmentName(), String.valueOf(equipmentInfo.getControlId()), 0, controlXMLs);
                            dialogFeng56.ShowTimeDelay(false);
                            dialogFeng56.setOnDialogCompleteListener(new ControlXinFeng56Dialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(int delayTime, List<ControlXML> controlXMLs) {
                                    String xmlDate = "";
                                    for (int i = 0; i < controlXMLs.size(); i++) {
                                        xmlDate += controlXMLs.get(i).toXml();
                                    }
                                    String end = dcClockItem.toXml();
                                    int index = end.indexOf("/>");
                                    if (index == -1)
                                        index = end.indexOf(">");
                                    end = end.substring(0, index) + ">" + xmlDate + "</timeaction>";
                                    dcClockItem = DCClockItem.fromXml(end);
                                    if (listener != null) {
                                        listener.onComplete(dcClockItem);
                                        dismiss();
                                    }

                                }
                            });
                            dialogFeng56.setOnDialogCancelListenerListener(new ControlXinFeng56Dialog.DialogCancelListener() {
                                @Override
                                public void onCancelResult() {
                                    if (cancelListener != null) {
                                        cancelListener.onComplete();
                                    }
                                    dismiss();
                                }
                            });
                            Window win56 = dialogFeng56.getWindow();
                            win56.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp56 = win56.getAttributes();
                            lp56.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp56.height = WindowManager.LayoutParams.MATCH_PARENT;
                            win56.setAttributes(lp56);
                            dialogFeng56.show();
                            break;
                        // Music dialog: gets the equipment's line and subtype instead of the
                        // control id, and returns a node list.
                        case -100:
                        case 24:
                            ControlMusicDialog dialog24 = new ControlMusicDialog(context, R.style.My_Dialog, equipmentInfo.getName(), equipmentInfo.getEquipmentName(), equipmentInfo.getLine(), equipmentInfo.getSubType(), 0, controlXMLs);
                            dialog24.ShowTimeDelay(false);
                            dialog24.setOnDialogCompleteListener(new ControlMusicDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(int delayTime, List<ControlXML> controlXMLs) {
                                    // Same rebuild of the item from its serialized form plus the
                                    // returned nodes as in the air-conditioning case.
                                    String xmlDate = "";
                                    for (int i = 0; i < controlXMLs.size(); i++) {
                                        xmlDate += controlXMLs.get(i).toXml();
                                    }
                                    String end = dcClockItem.toXml();
                                    int index = end.indexOf("/>");
                                    if (index == -1)
                                        index = end.indexOf(">");
                                    end = end.substring(0, index) + ">" + xmlDate + "</timeaction>";
                                    dcClockItem = DCClockItem.fromXml(end);
                                    if (listener != null) {
                                        listener.onComplete(dcClockItem);
                                        dismiss();
                                    }

                                }
                            });
                            dialog24.setOnDialogCancelListenerListener(new ControlMusicDialog.DialogCancelListener() {
                                @Override
                                public void onCancelResult() {
                                    if (cancelListener != null) {
                                        cancelListener.onComplete();
                                    }
                                    dismiss();
                                }
                            });
                            Window win24 = dialog24.getWindow();
                            win24.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp24 = win24.getAttributes();
                            lp24.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp24.height = WindowManager.LayoutParams.MATCH_PARENT;
                            win24.setAttributes(lp24);
                            dialog24.show();
                            break;
                        // Same flow as the music case, using the ControlMusic54Dialog class.
                        case -107:
                        case 54:
                            ControlMusic54Dialog dialog54 = new ControlMusic54Dialog(context, R.style.My_Dialog, equipmentInfo.getName(), equipmentInfo.getEquipmentName(), equipmentInfo.getLine(), equipmentInfo.getSubType(), 0, controlXMLs);
                            dialog54.ShowTimeDelay(false);
                            dialog54.setOnDialogCompleteListener(new ControlMusic54Dialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(int delayTime, List<ControlXML> controlXMLs) {
                                    String xmlDate = "";
                                    for (int i = 0; i < controlXMLs.size(); i++) {
                                        xmlDate += controlXMLs.get(i).toXml();
                                    }
                                    String end = dcClockItem.toXml();
                                    int index = end.indexOf("/>");
                                    if (index == -1)
                                        index = end.indexOf(">");
                                    end = end.substring(0, index) + ">" + xmlDate + "</timeaction>";
                                    dcClockItem = DCClockItem.fromXml(end);
                                    if (listener != null) {
                                        listener.onComplete(dcClockItem);
                                        dismiss();
                                    }

                                }
                            });
                            dialog54.setOnDialogCancelListenerListener(new ControlMusic54Dialog.DialogCancelListener() {
                                @Override
                                public void onCancelResult() {
                                    if (cancelListener != null) {
                                        cancelListener.onComplete();
                                    }
                                    dismiss();
                                }
                            });
                            Window win54 = dialog54.getWindow();
                            win54.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp54 = win54.getAttributes();
                            lp54.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp54.height = WindowManager.LayoutParams.MATCH_PARENT;
                            win54.setAttributes(lp54);
                            dialog54.show();
                            break;
                        // Light ids use a list-based dialog seeded with controlXMLs and the
                        // control id.
                        case -106:
                        case 2:
                        case 25:
                        case 32:
                        case 37:
                        case 53:
                            ControlSmartLightDialog dialog25 = new ControlSmartLightDialog(context, R.style.My_Dialog, equipmentInfo.getName(), equipmentInfo.getEquipmentName(), String.valueOf(equipmentInfo.getControlId()), 0, controlXMLs);
                            dialog25.ShowTimeDelay(false);
                            dialog25.setOnDialogCompleteListener(new ControlSmartLightDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(int delayTime, List<ControlXML> controlXMLs) {
                                    String xmlDate = "";
                                    for (int i = 0; i < controlXMLs.size(); i++) {
                                        xmlDate += controlXMLs.get(i).toXml();
                                        Log.e("controlXML",controlXMLs.get(i).toXml());
                                    }
                                    // Same string splice as above, then the item is re-parsed and
                                    // passed on.
                                    String end = dcClockItem.toXml();
                                    int index = end.indexOf("/>");
                                    if (index == -1)
                                        index = end.indexOf(">");
                                    end = end.substring(0, index) + ">" + xmlDate + "</timeaction>";
                                    dcClockItem = DCClockItem.fromXml(end);
                                    Log.e("dcClockItem",dcClockItem.toXml());
                                    Log.e("dcClockItem-timer",dcClockItem.getTime());
                                    if (listener != null) {
                                        listener.onComplete(dcClockItem);
                                        dismiss();
                                    }

                                }
                            });
                            dialog25.setOnDialogCancelListenerListener(new ControlSmartLightDialog.DialogCancelListener() {
                                @Override
                                public void onCancelResult() {
                                    if (cancelListener != null) {
                                        cancelListener.onComplete();
                                    }
                                    dismiss();
                                }
                            });
                            Window win25 = dialog25.getWindow();
                            win25.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp25 = win25.getAttributes();
                            lp25.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp25.height = WindowManager.LayoutParams.MATCH_PARENT;
                            win25.setAttributes(lp25);
                            dialog25.show();
                            break;
                        // Central-air ids send line, address and subtype along with the control id
                        // to a list-based dialog.
                        case -108:
                        case -105:
                        case -104:
                        case -103:
                        case -102:
                        case 3:
                        case 21:
                        case 29:
                        case 34:
                        case 35:
                        case 52:
                        case 55:
                            String line = equipmentInfo.getLine();
                            String address = equipmentInfo.getAddress();
                            String sub_type = equipmentInfo.getSubType();
                            // For control id 55 only, the equipment's own id replaces the line
                            // value.
                            if (equipmentInfo.getControlId() == 55) {
                                line = equipmentInfo.getEquipment().getEquipmentid();
                            }
                            ControlCenterAirDialog dialog29 = new ControlCenterAirDialog(context, R.style.My_Dialog, equipmentInfo.getName(), String.valueOf(equipmentInfo.getControlId()), equipmentInfo.getEquipmentName(), line, address, sub_type, 0, controlXMLs);
                            dialog29.ShowTimeDelay(false);
                            dialog29.setOnDialogCompleteListener(new ControlCenterAirDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(int delayTime, List<ControlXML> controlXMLs) {

                                    String xmlDate = "";
                                    for (int i = 0; i < controlXMLs.size(); i++) {
                                        xmlDate += controlXMLs.get(i).toXml();
                                        Log.e("controlXML",controlXMLs.get(i).toXml());
                                    }
                                    Log.e("11dcClockItem",dcClockItem.toXml());
                                    String end = dcClockItem.toXml();
                                    int index = end.indexOf("/>");
                                    if (index == -1)
                                        index = end.indexOf(">");
                                    // Same splice as the other list-based cases; the re-parsed
                                    // item replaces dcClockItem before the listener call.
                                    end = end.substring(0, index) + ">" + xmlDate + "</timeaction>";
                                    dcClockItem = DCClockItem.fromXml(end);
                                    Log.e("22dcClockItem",dcClockItem.toXml());
                                    if (listener != null) {
                                        listener.onComplete(dcClockItem);
                                        dismiss();
                                    }

                                }
                            });
                            dialog29.setOnDialogCancelListenerListener(new ControlCenterAirDialog.DialogCancelListener() {
                                @Override
                                public void onCancelResult() {
                                    if (cancelListener != null) {
                                        cancelListener.onComplete();
                                    }
                                    dismiss();
                                }
                            });
                            Window win29 = dialog29.getWindow();
                            win29.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp29 = win29.getAttributes();
                            lp29.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp29.height = WindowManager.LayoutParams.MATCH_PARENT;
                            win29.setAttributes(lp29);
                            dialog29.show();
                            break;
                        // No dialog is shown for other ids, yet the return below still runs, so
                        // this dialog stays open with the attributes already written.
                        default:
                            break;
                    }
                    // Skips the direct finish below; completion or cancel now comes from the
                    // control dialog's callbacks.
                    return;
                }
                // Without equipment context the item is finished here. The dialog closes even when
                // no listener is set, unlike in the equipment path.
                if (listener != null) {

                    listener.onComplete(dcClockItem);
                }
                dismiss();
                break;
            // Raises the hour by one and caps it at 23 with no wrap-around: "09" becomes "10",
            // "23" stays "23", and values under 10 get a leading zero.
            case R.id.time_minute_up:
                int raisedHour=Integer.parseInt(strHour);
                raisedHour++;
                if(raisedHour>23)
                    raisedHour=23;
                if(raisedHour<10)
                    strHour="0"+String.valueOf(raisedHour);
                else
                    strHour=String.valueOf(raisedHour);
                Texthour.setText(strHour);
                break;
            // Lowers the hour and stops at 0, so "00" stays "00" and "10" becomes "09".
            case R.id.time_minute_down:
                int loweredHour=Integer.parseInt(strHour);
                loweredHour--;
                if(loweredHour<0)
                    loweredHour=0;
                if(loweredHour<10)
                    strHour="0"+String.valueOf(loweredHour);
                else
                    strHour=String.valueOf(loweredHour);
                Texthour.setText(strHour);
                break;
            // Raises the minute and caps it at 59; "08" becomes "09".
            case R.id.time_second_up:
                int raisedMinute=Integer.parseInt(strMinute);
                raisedMinute++;
                if(raisedMinute>59)
                    raisedMinute=59;
                if(raisedMinute<10)
                    strMinute="0"+String.valueOf(raisedMinute);
                else
                    strMinute=String.valueOf(raisedMinute);
                Textminute.setText(strMinute);
                break;
            // Lowers the minute and stops at 0; "10" becomes "09".
            case R.id.time_second_down:
                int loweredMinute=Integer.parseInt(strMinute);
                loweredMinute--;
                if(loweredMinute<0)
                    loweredMinute=0;
                if(loweredMinute<10)
                    strMinute="0"+String.valueOf(loweredMinute);
                else
                    strMinute=String.valueOf(loweredMinute);
                Textminute.setText(strMinute);
                break;
            // Sunday is code 7, index 6; each tap flips the flag and shows or hides its check
            // mark.
            case R.id.scene_sunday:
                BlSelected[6]=!BlSelected[6];
                if(BlSelected[6])
                    imageSunday.setVisibility(View.VISIBLE);
                else
                    imageSunday.setVisibility(View.GONE);
                break;
            // Monday is code 1, index 0.
            case R.id.scene_monday:
                BlSelected[0]=!BlSelected[0];
                if(BlSelected[0])
                    imageMonday.setVisibility(View.VISIBLE);
                else
                    imageMonday.setVisibility(View.GONE);
                break;
            // Tuesday is code 2, index 1.
            case R.id.scene_tuesday:
                BlSelected[1]=!BlSelected[1];
                if(BlSelected[1])
                    imageTuesday.setVisibility(View.VISIBLE);
                else
                    imageTuesday.setVisibility(View.GONE);
                break;
            // Wednesday is code 3, index 2.
            case R.id.scene_wednesday:
                BlSelected[2]=!BlSelected[2];
                if(BlSelected[2])
                    imageWednesday.setVisibility(View.VISIBLE);
                else
                    imageWednesday.setVisibility(View.GONE);
                break;
            // Thursday is code 4, index 3.
            case R.id.scene_thursday:
                BlSelected[3]=!BlSelected[3];
                if(BlSelected[3])
                    imageThursday.setVisibility(View.VISIBLE);
                else
                    imageThursday.setVisibility(View.GONE);
                break;
            // Friday is code 5, index 4.
            case R.id.scene_friday:
                BlSelected[4]=!BlSelected[4];
                if(BlSelected[4])
                    imageFriday.setVisibility(View.VISIBLE);
                else
                    imageFriday.setVisibility(View.GONE);
                break;
            // Saturday is code 6, index 5.
            case R.id.scene_saturday:
                BlSelected[5]=!BlSelected[5];
                if(BlSelected[5])
                    imageSaturday.setVisibility(View.VISIBLE);
                else
                    imageSaturday.setVisibility(View.GONE);
                break;
            // Flips the pending enabled state and its image and label; it reaches the item only
            // when submit writes the "enable" attribute.
            case R.id.btn_time_set:
                BlTimeState=!BlTimeState;
                if(BlTimeState){
                    startUse.setImageResource(R.drawable.setting_switch_on);
                    TimeStateText.setText("启用");
                }
                else {
                    startUse.setImageResource(R.drawable.setting_switch_off);
                    TimeStateText.setText("不启用");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the updated item on submit; in the list-based control paths this is the newly
     * parsed object.
     */
    public interface DialogListener {
        void onComplete(DCClockItem clockItem);
    }

    /**
     * Fired when this dialog or its follow-up control dialog is cancelled; carries no data.
     */
    public interface DialogCancelListener {
        void onComplete();
    }

}
