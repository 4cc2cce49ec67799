/*
 * Builds a pop-up chooser of up to eleven option buttons plus cancel and confirm, filled in for
 * one of fourteen type codes and pre-marking the option whose text matches a given string. The
 * constructor inflates the layout into the container that BaseSelectView provides, looks up every
 * button, routes all their clicks to this object, then uses the type code to set labels, hide
 * unused buttons and colour the current choice. At run time onClick first forwards each button
 * click to a single external listener, then recolours the buttons so only the tapped one shows the
 * press colour. Cancel and confirm end with the inherited dismiss().
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.widget.BaseSelectView;

/**
 * A selection sheet whose only state is the thirteen button references and one forwarded listener.
 * The selection is not stored in a field: it exists only as which button text currently has
 * BUTTON_PRESS_COLOR, so a caller that needs the choice must read it from the clicked view passed
 * to its listener.
 */
public class SelectTypesView extends BaseSelectView implements View.OnClickListener {
    // Text color of the selected option
    private static final int BUTTON_PRESS_COLOR = 0xFF4C93FE;

    /**
     * Eleven option buttons (None, then One to Ten) plus the two closing buttons. The option
     * buttons keep fixed layout positions while their labels change with the type code, so a given
     * field such as mBTN_Two means "second option" in every mode, not a fixed value.
     */
    private Button  mBTN_None, mBTN_One, mBTN_Two, mBTN_Three, mBTN_Four,
            mBTN_Five, mBTN_Six, mBTN_Seven, mBTN_Eight, mBTN_Nine, mBTN_Ten, mBTN_Cancle, mBTN_Confirm;
    /**
     * At most one external listener; null until setOnClickListener is called, and while it is null
     * clicks still recolour and dismiss but nobody outside hears about them.
     */
    private View.OnClickListener listener = null;

    /**
     * Convenience form: attaches to android.R.id.content and uses type 1 with an empty selection,
     * which per the switch below shows only two options and pre-marks the second one.
     */
    public SelectTypesView(final Context context) {
        this(context, android.R.id.content, 1, "");
    }

    /**
     * parentId is handed to BaseSelectView unchanged; type picks the option set (0 to 13, with 8
     * and 9 sharing one set); selectType is the label text of the option to pre-mark. selectType
     * must not be null for any handled type, because each branch calls selectType.equals, which
     * would throw a NullPointerException; for an unhandled type the string is never read.
     */
    public SelectTypesView(final Context context, final int parentId, int type, String selectType) {
        // The superclass must run first because it provides contentContainer and the view lookup
        // that the next lines rely on.
        super(context, parentId);
        // Inflating into contentContainer attaches the option layout under the base view, so the
        // findViewById calls that follow can reach its buttons; moving any lookup above this line
        // would find nothing.
        LayoutInflater.from(context).inflate(R.layout.layout_select_types, contentContainer);
        // Each lookup casts straight to Button, so every id named here must exist in
        // layout_select_types as a Button, otherwise the cast or a later method call fails during
        // construction.
        mBTN_None = (Button) findViewById(R.id.layout_workstationselect_types_none_btn);
        mBTN_One = (Button) findViewById(R.id.layout_workstationselect_types_one_btn);
        mBTN_Two = (Button) findViewById(R.id.layout_workstationselect_types_two_btn);
        mBTN_Three = (Button) findViewById(R.id.layout_workstationselect_types_three_btn);
        mBTN_Four = (Button) findViewById(R.id.layout_workstationselect_types_four_btn);
        mBTN_Five = (Button) findViewById(R.id.layout_workstationselect_types_five_btn);
        mBTN_Six = (Button) findViewById(R.id.layout_workstationselect_types_six_btn);
        mBTN_Seven = (Button) findViewById(R.id.layout_workstationselect_types_seven_btn);
        mBTN_Eight = (Button) findViewById(R.id.layout_workstationselect_types_eight_btn);
        mBTN_Nine = (Button) findViewById(R.id.layout_workstationselect_types_nine_btn);
        mBTN_Ten = (Button) findViewById(R.id.layout_workstationselect_types_ten_btn);
        // The closing buttons use the short ids cancle and confirm, which onClick checks
        // separately from the option ids.
        mBTN_Cancle = (Button) findViewById(R.id.cancle);
        mBTN_Confirm = (Button) findViewById(R.id.confirm);
        // All thirteen buttons share this one handler, which tells them apart by view id; a new
        // button added to the layout needs both a lookup above and a registration here to take
        // part.
        mBTN_None.setOnClickListener(this);
        mBTN_One.setOnClickListener(this);
        mBTN_Two.setOnClickListener(this);
        mBTN_Three.setOnClickListener(this);
        mBTN_Four.setOnClickListener(this);
        mBTN_Five.setOnClickListener(this);
        mBTN_Six.setOnClickListener(this);
        mBTN_Seven.setOnClickListener(this);
        mBTN_Eight.setOnClickListener(this);
        mBTN_Nine.setOnClickListener(this);
        mBTN_Ten.setOnClickListener(this);
        mBTN_Cancle.setOnClickListener(this);
        mBTN_Confirm.setOnClickListener(this);

        // Each branch sets labels from string resources, hides the buttons that mode does not use
        // with View.GONE, and colours the pre-selected one. A type outside 0 to 13 matches no
        // case, so every button keeps the text and colour from the layout and none are hidden.
        switch (type) {
            // Device type mode shows all ten numbered buttons with ten device labels and no None
            // choice.
            case 0://DeviceType
                // GONE removes the button from layout and from touch, so in this mode the None
                // branch of onClick can never be reached.
                mBTN_None.setVisibility(View.GONE);
                mBTN_One.setText(CommonUtils.getString(R.string.layout_device_type_motor));
                mBTN_Two.setText(CommonUtils.getString(R.string.layout_device_type_alternator));
                mBTN_Three.setText(CommonUtils.getString(R.string.layout_device_type_reducer));
                mBTN_Four.setText(CommonUtils.getString(R.string.layout_device_type_transmission_shaft));
                mBTN_Five.setText(CommonUtils.getString(R.string.layout_device_type_machine));
                mBTN_Six.setText(CommonUtils.getString(R.string.layout_device_type_elevator));
                mBTN_Seven.setText(CommonUtils.getString(R.string.layout_device_type_other));
                mBTN_Eight.setText(CommonUtils.getString(R.string.layout_device_type_fan));
                mBTN_Nine.setText(CommonUtils.getString(R.string.layout_device_type_water_pump));
                mBTN_Ten.setText(CommonUtils.getString(R.string.layout_device_type_compressor));
                // An empty selection leaves all ten device buttons white, so this mode opens with
                // nothing marked, unlike most other modes where empty marks a default.
                if (selectType.equals("")) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                    mBTN_Nine.setTextColor(Color.WHITE);
                    mBTN_Ten.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_type_motor))) {
                    // Each comparison is against the current CommonUtils.getString text for the
                    // resource, so selectType has to be that exact label text; for example passing
                    // the alternator label marks mBTN_Two and whitens the other nine.
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                    mBTN_Nine.setTextColor(Color.WHITE);
                    mBTN_Ten.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_type_alternator))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                    mBTN_Nine.setTextColor(Color.WHITE);
                    mBTN_Ten.setTextColor(Color.WHITE);

                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_type_reducer))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                    mBTN_Nine.setTextColor(Color.WHITE);
                    mBTN_Ten.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_type_transmission_shaft))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                    mBTN_Nine.setTextColor(Color.WHITE);
                    mBTN_Ten.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_type_machine))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                    mBTN_Nine.setTextColor(Color.WHITE);
                    mBTN_Ten.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_type_elevator))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                    mBTN_Nine.setTextColor(Color.WHITE);
                    mBTN_Ten.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_type_other))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Eight.setTextColor(Color.WHITE);
                    mBTN_Nine.setTextColor(Color.WHITE);
                    mBTN_Ten.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_type_fan))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Nine.setTextColor(Color.WHITE);
                    mBTN_Ten.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_type_water_pump))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                    mBTN_Nine.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Ten.setTextColor(Color.WHITE);
                } else {
                    // This final else catches every non-empty string that matched none of the nine
                    // labels above, including the compressor label itself, and marks mBTN_Ten; so
                    // any unrecognised text also ends up shown as the tenth option.
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                    mBTN_Nine.setTextColor(Color.WHITE);
                    mBTN_Ten.setTextColor(BUTTON_PRESS_COLOR);
                }
                break;
            // Two-option mode: only mBTN_One and mBTN_Two stay visible with the early stage and
            // advanced labels.
            case 1://EarlyStage / Advanced
                mBTN_None.setVisibility(View.GONE);
                mBTN_One.setText(CommonUtils.getString(R.string.layout_device_info_early_stage));
                mBTN_Two.setText(CommonUtils.getString(R.string.layout_device_info_advanced));
                mBTN_Three.setVisibility(View.GONE);
                mBTN_Four.setVisibility(View.GONE);
                mBTN_Five.setVisibility(View.GONE);
                mBTN_Six.setVisibility(View.GONE);
                mBTN_Seven.setVisibility(View.GONE);
                mBTN_Eight.setVisibility(View.GONE);
                mBTN_Nine.setVisibility(View.GONE);
                mBTN_Ten.setVisibility(View.GONE);
                // Empty input marks the second option, the same result as passing the advanced
                // label, so empty behaves as a default of advanced here.
                if (selectType.equals("")) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_early_stage))) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_advanced))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                }
                break;
            // Three-option load mode: no load, half load and full load on buttons One to Three,
            // the rest hidden.
            case 2://Load
                mBTN_None.setVisibility(View.GONE);
                mBTN_One.setText(CommonUtils.getString(R.string.layout_device_info_no_load));
                mBTN_Two.setText(CommonUtils.getString(R.string.layout_device_info_half_load));
                mBTN_Three.setText(CommonUtils.getString(R.string.layout_device_info_full_load));
                mBTN_Four.setVisibility(View.GONE);
                mBTN_Five.setVisibility(View.GONE);
                mBTN_Six.setVisibility(View.GONE);
                mBTN_Seven.setVisibility(View.GONE);
                mBTN_Eight.setVisibility(View.GONE);
                mBTN_Nine.setVisibility(View.GONE);
                mBTN_Ten.setVisibility(View.GONE);
                // Empty input marks the first option, matching the result of passing the no-load
                // label. Example: selectType equal to the half-load text skips this branch and the
                // next and marks mBTN_Two.
                if (selectType.equals("")) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_no_load))) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_half_load))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Three.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_full_load))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(BUTTON_PRESS_COLOR);
                }
                break;
            // Three-option drive mode on buttons One to Three: direct, converter and other drive.
            case 3://DriveType
                mBTN_None.setVisibility(View.GONE);
                mBTN_One.setText(CommonUtils.getString(R.string.layout_device_info_direct_drive));
                mBTN_Two.setText(CommonUtils.getString(R.string.layout_device_info_converter_drive));
                mBTN_Three.setText(CommonUtils.getString(R.string.layout_device_info_other_drive));
                mBTN_Four.setVisibility(View.GONE);
                mBTN_Five.setVisibility(View.GONE);
                mBTN_Six.setVisibility(View.GONE);
                mBTN_Seven.setVisibility(View.GONE);
                mBTN_Eight.setVisibility(View.GONE);
                mBTN_Nine.setVisibility(View.GONE);
                mBTN_Ten.setVisibility(View.GONE);
                // Empty input marks direct drive, the first option; as in the other short modes,
                // unmatched non-empty text leaves the layout colours in place.
                if (selectType.equals("")) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_direct_drive))) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_converter_drive))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Three.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_other_drive))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(BUTTON_PRESS_COLOR);
                }
                break;
            // Two-option coupling mode: elastic and rigidity on buttons One and Two.
            case 4://CouplingType
                mBTN_None.setVisibility(View.GONE);
                mBTN_One.setText(CommonUtils.getString(R.string.layout_device_info_elastic));
                mBTN_Two.setText(CommonUtils.getString(R.string.layout_device_info_rigidity));
                mBTN_Three.setVisibility(View.GONE);
                mBTN_Four.setVisibility(View.GONE);
                mBTN_Five.setVisibility(View.GONE);
                mBTN_Six.setVisibility(View.GONE);
                mBTN_Seven.setVisibility(View.GONE);
                mBTN_Eight.setVisibility(View.GONE);
                mBTN_Nine.setVisibility(View.GONE);
                mBTN_Ten.setVisibility(View.GONE);
                // Empty input marks elastic, the first option, so the result equals passing the
                // elastic label.
                if (selectType.equals("")) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_elastic))) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_rigidity))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                }
                break;
            // Four-option mode using the b, e, f and h label resources on buttons One to Four,
            // with Five to Ten hidden.
            case 5://B / E / F / H
                mBTN_None.setVisibility(View.GONE);
                mBTN_One.setText(CommonUtils.getString(R.string.layout_device_info_b));
                mBTN_Two.setText(CommonUtils.getString(R.string.layout_device_info_e));
                mBTN_Three.setText(CommonUtils.getString(R.string.layout_device_info_f));
                mBTN_Four.setText(CommonUtils.getString(R.string.layout_device_info_h));
                mBTN_Five.setVisibility(View.GONE);
                mBTN_Six.setVisibility(View.GONE);
                mBTN_Seven.setVisibility(View.GONE);
                mBTN_Eight.setVisibility(View.GONE);
                mBTN_Nine.setVisibility(View.GONE);
                mBTN_Ten.setVisibility(View.GONE);
                // Empty input marks the first of the four options; each later branch marks exactly
                // one button and whitens the other three visible ones.
                if (selectType.equals("")) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_b))) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_e))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_f))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Four.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_device_info_h))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(BUTTON_PRESS_COLOR);
                }
                break;
            // Three-option export mode: the pdf, excel and raw data labels on buttons One to
            // Three.
            case 6://ExportType
                mBTN_None.setVisibility(View.GONE);
                mBTN_One.setText(CommonUtils.getString(R.string.layout_diagnosis_report_output_format_pdf));
                mBTN_Two.setText(CommonUtils.getString(R.string.layout_diagnosis_report_output_format_excel));
                mBTN_Three.setText(CommonUtils.getString(R.string.layout_diagnosis_report_output_format_rawdata));
                mBTN_Four.setVisibility(View.GONE);
                mBTN_Five.setVisibility(View.GONE);
                mBTN_Six.setVisibility(View.GONE);
                mBTN_Seven.setVisibility(View.GONE);
                mBTN_Eight.setVisibility(View.GONE);
                mBTN_Nine.setVisibility(View.GONE);
                mBTN_Ten.setVisibility(View.GONE);
                // Empty input marks the second option, the excel label, not the first, so an empty
                // default here equals passing the excel text.
                if (selectType.equals("")) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Three.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_diagnosis_report_output_format_pdf))) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_diagnosis_report_output_format_excel))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Three.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.layout_diagnosis_report_output_format_rawdata))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(BUTTON_PRESS_COLOR);
                }

                break;
            // Two-option temperature mode using the c_temp and f_temp labels.
            case 7://TempUnit
                mBTN_None.setVisibility(View.GONE);
                mBTN_One.setText(CommonUtils.getString(R.string.c_temp));
                mBTN_Two.setText(CommonUtils.getString(R.string.f_temp));
                mBTN_Three.setVisibility(View.GONE);
                mBTN_Four.setVisibility(View.GONE);
                mBTN_Five.setVisibility(View.GONE);
                mBTN_Six.setVisibility(View.GONE);
                mBTN_Seven.setVisibility(View.GONE);
                mBTN_Eight.setVisibility(View.GONE);
                mBTN_Nine.setVisibility(View.GONE);
                mBTN_Ten.setVisibility(View.GONE);
                // Empty input marks the second option, the f_temp label.
                if (selectType.equals("")) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                } else if (selectType.equals(CommonUtils.getString(R.string.c_temp))) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.f_temp))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                }
                break;
            // Codes 8 and 9 fall through to one shared branch and produce identical dialogs.
            case 8:
            case 9://MeasurementPoint
                // Only this mode leaves mBTN_None visible and gives it a label, so nine options
                // show: None plus One to Eight, with Nine and Ten hidden.
                mBTN_None.setText(CommonUtils.getString(R.string.measurement_point_none2));
                mBTN_One.setText(CommonUtils.getString(R.string.measurement_point_one_explain));
                mBTN_Two.setText(CommonUtils.getString(R.string.measurement_point_two_explain));
                mBTN_Three.setText(CommonUtils.getString(R.string.measurement_point_three_explain));
                mBTN_Four.setText(CommonUtils.getString(R.string.measurement_point_four_explain));
                mBTN_Five.setText(CommonUtils.getString(R.string.measurement_point_five_explain));
                mBTN_Six.setText(CommonUtils.getString(R.string.measurement_point_six_explain));
                mBTN_Seven.setText(CommonUtils.getString(R.string.measurement_point_seven_explain));
                mBTN_Eight.setText(CommonUtils.getString(R.string.measurement_point_eight_explain));
                mBTN_Nine.setVisibility(View.GONE);
                mBTN_Ten.setVisibility(View.GONE);
                // Empty input marks the None button, so an empty selection reads as the None
                // option rather than as no choice; for example passing the
                // measurement_point_three_explain text instead marks mBTN_Three and whitens the
                // other eight.
                if (selectType.equals("")) {
                    mBTN_None.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.measurement_point_one_explain))) {
                    mBTN_None.setTextColor(Color.WHITE);
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.measurement_point_two_explain))) {
                    mBTN_None.setTextColor(Color.WHITE);
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.measurement_point_three_explain))) {
                    mBTN_None.setTextColor(Color.WHITE);
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.measurement_point_four_explain))) {
                    mBTN_None.setTextColor(Color.WHITE);
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.measurement_point_five_explain))) {
                    mBTN_None.setTextColor(Color.WHITE);
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.measurement_point_six_explain))) {
                    mBTN_None.setTextColor(Color.WHITE);
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.measurement_point_seven_explain))) {
                    mBTN_None.setTextColor(Color.WHITE);
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Eight.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.measurement_point_eight_explain))) {
                    mBTN_None.setTextColor(Color.WHITE);
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                    mBTN_Five.setTextColor(Color.WHITE);
                    mBTN_Six.setTextColor(Color.WHITE);
                    mBTN_Seven.setTextColor(Color.WHITE);
                    mBTN_Eight.setTextColor(BUTTON_PRESS_COLOR);
                }
                break;
            // Two-option displacement unit mode on buttons One and Two.
            case 10://DisplacementUnit
                mBTN_None.setVisibility(View.GONE);
                mBTN_One.setText(CommonUtils.getString(R.string.displacement_c_unit));
                mBTN_Two.setText(CommonUtils.getString(R.string.displacement_e_unit));
                mBTN_Three.setVisibility(View.GONE);
                mBTN_Four.setVisibility(View.GONE);
                mBTN_Five.setVisibility(View.GONE);
                mBTN_Six.setVisibility(View.GONE);
                mBTN_Seven.setVisibility(View.GONE);
                mBTN_Eight.setVisibility(View.GONE);
                mBTN_Nine.setVisibility(View.GONE);
                mBTN_Ten.setVisibility(View.GONE);
                // Empty input marks the second option, the displacement_e_unit label.
                if (selectType.equals("")) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                } else if (selectType.equals(CommonUtils.getString(R.string.displacement_c_unit))) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.displacement_e_unit))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                }
                break;
            // Two-option power unit mode on buttons One and Two.
            case 11://PowerUnit
                mBTN_None.setVisibility(View.GONE);
                mBTN_One.setText(CommonUtils.getString(R.string.power_c_unit));
                mBTN_Two.setText(CommonUtils.getString(R.string.power_e_unit));
                mBTN_Three.setVisibility(View.GONE);
                mBTN_Four.setVisibility(View.GONE);
                mBTN_Five.setVisibility(View.GONE);
                mBTN_Six.setVisibility(View.GONE);
                mBTN_Seven.setVisibility(View.GONE);
                mBTN_Eight.setVisibility(View.GONE);
                mBTN_Nine.setVisibility(View.GONE);
                mBTN_Ten.setVisibility(View.GONE);
                // Empty input marks the second option, the power_e_unit label, matching the
                // displacement mode above.
                if (selectType.equals("")) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                } else if (selectType.equals(CommonUtils.getString(R.string.power_c_unit))) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.power_e_unit))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                }
                break;
            // Three-option acceleration unit mode: the g, c and e unit labels on buttons One to
            // Three.
            case 12://AccelerationUnit
                mBTN_None.setVisibility(View.GONE);
                mBTN_One.setText(CommonUtils.getString(R.string.acceleration_g_unit));
                mBTN_Two.setText(CommonUtils.getString(R.string.acceleration_c_unit));
                mBTN_Three.setText(CommonUtils.getString(R.string.acceleration_e_unit));
                mBTN_Four.setVisibility(View.GONE);
                mBTN_Five.setVisibility(View.GONE);
                mBTN_Six.setVisibility(View.GONE);
                mBTN_Seven.setVisibility(View.GONE);
                mBTN_Eight.setVisibility(View.GONE);
                mBTN_Nine.setVisibility(View.GONE);
                mBTN_Ten.setVisibility(View.GONE);
                // Empty input marks the first option, the acceleration_g_unit label.
                if (selectType.equals("")) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.acceleration_g_unit))) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.acceleration_c_unit))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Three.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.acceleration_e_unit))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(BUTTON_PRESS_COLOR);
                }
                break;
            // Four-option mode for the device info download field: name, install site, number and
            // type labels on buttons One to Four.
            case 13://DeviceInfoDownloadField
                mBTN_None.setVisibility(View.GONE);
                mBTN_One.setText(CommonUtils.getString(R.string.deviceinfo_download_device_name));
                mBTN_Two.setText(CommonUtils.getString(R.string.deviceinfo_download_install_site));
                mBTN_Three.setText(CommonUtils.getString(R.string.deviceinfo_download_device_number));
                mBTN_Four.setText(CommonUtils.getString(R.string.deviceinfo_download_device_type));
                mBTN_Five.setVisibility(View.GONE);
                mBTN_Six.setVisibility(View.GONE);
                mBTN_Seven.setVisibility(View.GONE);
                mBTN_Eight.setVisibility(View.GONE);
                mBTN_Nine.setVisibility(View.GONE);
                mBTN_Ten.setVisibility(View.GONE);
                // Empty input marks the first option, the device name label.
                if (selectType.equals("")) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.deviceinfo_download_device_name))) {
                    mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.deviceinfo_download_install_site))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.deviceinfo_download_device_number))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(BUTTON_PRESS_COLOR);
                    mBTN_Four.setTextColor(Color.WHITE);
                } else if (selectType.equals(CommonUtils.getString(R.string.deviceinfo_download_device_type))) {
                    mBTN_One.setTextColor(Color.WHITE);
                    mBTN_Two.setTextColor(Color.WHITE);
                    mBTN_Three.setTextColor(Color.WHITE);
                    mBTN_Four.setTextColor(BUTTON_PRESS_COLOR);
                }
                break;
        }
    }

    /**
     * Handles every click for this view: the id check decides between a plain dismiss, forwarding
     * plus recolouring, and closing after cancel or confirm.
     */
    @Override
    public void onClick(final View v) {
        // This id gets only dismiss(); it returns before the external listener is called, so a
        // click on it is never reported outward.
        if (v.getId() == R.id.select_outmost_container) {
            dismiss();
        } else {
            // The external listener runs before any recolouring, so when it is called the buttons
            // still show the previous selection; it receives the clicked view and can read its id
            // or text. It also receives cancel and confirm clicks, before dismiss().
            if (listener != null) {
                listener.onClick(v);
            }
            // The chain recolours all eleven option buttons, hidden ones included, which is
            // harmless because GONE buttons are not shown. Example: tapping the three button in
            // load mode sets mBTN_Three to the press colour and every other option white, and the
            // dialog stays open.
            if (v.getId() == R.id.layout_workstationselect_types_none_btn) {
                mBTN_None.setTextColor(BUTTON_PRESS_COLOR);
                mBTN_One.setTextColor(Color.WHITE);
                mBTN_Two.setTextColor(Color.WHITE);
                mBTN_Three.setTextColor(Color.WHITE);
                mBTN_Four.setTextColor(Color.WHITE);
                mBTN_Five.setTextColor(Color.WHITE);
                mBTN_Six.setTextColor(Color.WHITE);
                mBTN_Seven.setTextColor(Color.WHITE);
                mBTN_Eight.setTextColor(Color.WHITE);
                mBTN_Nine.setTextColor(Color.WHITE);
                mBTN_Ten.setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.layout_workstationselect_types_one_btn) {
                mBTN_None.setTextColor(Color.WHITE);
                mBTN_One.setTextColor(BUTTON_PRESS_COLOR);
                mBTN_Two.setTextColor(Color.WHITE);
                mBTN_Three.setTextColor(Color.WHITE);
                mBTN_Four.setTextColor(Color.WHITE);
                mBTN_Five.setTextColor(Color.WHITE);
                mBTN_Six.setTextColor(Color.WHITE);
                mBTN_Seven.setTextColor(Color.WHITE);
                mBTN_Eight.setTextColor(Color.WHITE);
                mBTN_Nine.setTextColor(Color.WHITE);
                mBTN_Ten.setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.layout_workstationselect_types_two_btn) {
                mBTN_None.setTextColor(Color.WHITE);
                mBTN_One.setTextColor(Color.WHITE);
                mBTN_Two.setTextColor(BUTTON_PRESS_COLOR);
                mBTN_Three.setTextColor(Color.WHITE);
                mBTN_Four.setTextColor(Color.WHITE);
                mBTN_Five.setTextColor(Color.WHITE);
                mBTN_Six.setTextColor(Color.WHITE);
                mBTN_Seven.setTextColor(Color.WHITE);
                mBTN_Eight.setTextColor(Color.WHITE);
                mBTN_Nine.setTextColor(Color.WHITE);
                mBTN_Ten.setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.layout_workstationselect_types_three_btn) {
                mBTN_None.setTextColor(Color.WHITE);
                mBTN_One.setTextColor(Color.WHITE);
                mBTN_Two.setTextColor(Color.WHITE);
                mBTN_Three.setTextColor(BUTTON_PRESS_COLOR);
                mBTN_Four.setTextColor(Color.WHITE);
                mBTN_Five.setTextColor(Color.WHITE);
                mBTN_Six.setTextColor(Color.WHITE);
                mBTN_Seven.setTextColor(Color.WHITE);
                mBTN_Eight.setTextColor(Color.WHITE);
                mBTN_Nine.setTextColor(Color.WHITE);
                mBTN_Ten.setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.layout_workstationselect_types_four_btn) {
                mBTN_None.setTextColor(Color.WHITE);
                mBTN_One.setTextColor(Color.WHITE);
                mBTN_Two.setTextColor(Color.WHITE);
                mBTN_Three.setTextColor(Color.WHITE);
                mBTN_Four.setTextColor(BUTTON_PRESS_COLOR);
                mBTN_Five.setTextColor(Color.WHITE);
                mBTN_Six.setTextColor(Color.WHITE);
                mBTN_Seven.setTextColor(Color.WHITE);
                mBTN_Eight.setTextColor(Color.WHITE);
                mBTN_Nine.setTextColor(Color.WHITE);
                mBTN_Ten.setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.layout_workstationselect_types_five_btn) {
                mBTN_None.setTextColor(Color.WHITE);
                mBTN_One.setTextColor(Color.WHITE);
                mBTN_Two.setTextColor(Color.WHITE);
                mBTN_Three.setTextColor(Color.WHITE);
                mBTN_Four.setTextColor(Color.WHITE);
                mBTN_Five.setTextColor(BUTTON_PRESS_COLOR);
                mBTN_Six.setTextColor(Color.WHITE);
                mBTN_Seven.setTextColor(Color.WHITE);
                mBTN_Eight.setTextColor(Color.WHITE);
                mBTN_Nine.setTextColor(Color.WHITE);
                mBTN_Ten.setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.layout_workstationselect_types_six_btn) {
                mBTN_None.setTextColor(Color.WHITE);
                mBTN_One.setTextColor(Color.WHITE);
                mBTN_Two.setTextColor(Color.WHITE);
                mBTN_Three.setTextColor(Color.WHITE);
                mBTN_Four.setTextColor(Color.WHITE);
                mBTN_Five.setTextColor(Color.WHITE);
                mBTN_Six.setTextColor(BUTTON_PRESS_COLOR);
                mBTN_Seven.setTextColor(Color.WHITE);
                mBTN_Eight.setTextColor(Color.WHITE);
                mBTN_Nine.setTextColor(Color.WHITE);
                mBTN_Ten.setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.layout_workstationselect_types_seven_btn) {
                mBTN_None.setTextColor(Color.WHITE);
                mBTN_One.setTextColor(Color.WHITE);
                mBTN_Two.setTextColor(Color.WHITE);
                mBTN_Three.setTextColor(Color.WHITE);
                mBTN_Four.setTextColor(Color.WHITE);
                mBTN_Five.setTextColor(Color.WHITE);
                mBTN_Six.setTextColor(Color.WHITE);
                mBTN_Seven.setTextColor(BUTTON_PRESS_COLOR);
                mBTN_Eight.setTextColor(Color.WHITE);
                mBTN_Nine.setTextColor(Color.WHITE);
                mBTN_Ten.setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.layout_workstationselect_types_eight_btn) {
                mBTN_None.setTextColor(Color.WHITE);
                mBTN_One.setTextColor(Color.WHITE);
                mBTN_Two.setTextColor(Color.WHITE);
                mBTN_Three.setTextColor(Color.WHITE);
                mBTN_Four.setTextColor(Color.WHITE);
                mBTN_Five.setTextColor(Color.WHITE);
                mBTN_Six.setTextColor(Color.WHITE);
                mBTN_Seven.setTextColor(Color.WHITE);
                mBTN_Eight.setTextColor(BUTTON_PRESS_COLOR);
                mBTN_Nine.setTextColor(Color.WHITE);
                mBTN_Ten.setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.layout_workstationselect_types_nine_btn) {
                mBTN_None.setTextColor(Color.WHITE);
                mBTN_One.setTextColor(Color.WHITE);
                mBTN_Two.setTextColor(Color.WHITE);
                mBTN_Three.setTextColor(Color.WHITE);
                mBTN_Four.setTextColor(Color.WHITE);
                mBTN_Five.setTextColor(Color.WHITE);
                mBTN_Six.setTextColor(Color.WHITE);
                mBTN_Seven.setTextColor(Color.WHITE);
                mBTN_Eight.setTextColor(Color.WHITE);
                mBTN_Nine.setTextColor(BUTTON_PRESS_COLOR);
                mBTN_Ten.setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.layout_workstationselect_types_ten_btn) {
                mBTN_None.setTextColor(Color.WHITE);
                mBTN_One.setTextColor(Color.WHITE);
                mBTN_Two.setTextColor(Color.WHITE);
                mBTN_Three.setTextColor(Color.WHITE);
                mBTN_Four.setTextColor(Color.WHITE);
                mBTN_Five.setTextColor(Color.WHITE);
                mBTN_Six.setTextColor(Color.WHITE);
                mBTN_Seven.setTextColor(Color.WHITE);
                mBTN_Eight.setTextColor(Color.WHITE);
                mBTN_Nine.setTextColor(Color.WHITE);
                mBTN_Ten.setTextColor(BUTTON_PRESS_COLOR);
            }
            // 取消 & 确定 按钮
            if (v.getId() == R.id.cancle || v.getId() == R.id.confirm) {
                // Cancel and confirm both close the view in the same way; they differ only in the
                // view id that the external listener saw just before, so the caller must use that
                // id to decide whether to keep the choice.
                dismiss();
            }
        }
    }

    /**
     * Stores one listener, replacing any earlier one; passing null stops forwarding while clicks
     * still recolour and dismiss. It can be set after construction because the listener is read
     * only at click time.
     */
    public void setOnClickListener(final View.OnClickListener listener) {
        this.listener = listener;
    }
}
