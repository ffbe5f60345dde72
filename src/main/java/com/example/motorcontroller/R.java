package com.example.motorcontroller;

public final class R {
    public static final class array {
        public static final int difficulty=0x7f060000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
        public static final int label_text_size=0x7f040002;
        public static final int margin_top_size=0x7f040003;
        public static final int dialog_text=0x7f040004;
        public static final int dialog_button=0x7f040005;
        public static final int label_title_size=0x7f040006;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int CtrlPN01=0x7f090020;
        public static final int CtrlPN01_Value=0x7f09001f;
        public static final int CtrlPN02=0x7f090022;
        public static final int CtrlPN02_Value=0x7f090021;
        public static final int CtrlPN03=0x7f090024;
        public static final int CtrlPN03_Value=0x7f090023;
        public static final int CtrlPN04=0x7f090026;
        public static final int CtrlPN04_Value=0x7f090025;
        public static final int CtrlPN05=0x7f090028;
        public static final int CtrlPN05_Value=0x7f090027;
        public static final int CtrlPN06=0x7f09002a;
        public static final int CtrlPN06_Value=0x7f090029;
        public static final int CtrlPN07=0x7f09002c;
        public static final int CtrlPN07_Value=0x7f09002b;
        public static final int CtrlPN08=0x7f09002e;
        public static final int CtrlPN08_Value=0x7f09002d;
        public static final int CtrlPN09=0x7f090030;
        public static final int CtrlPN09_Value=0x7f09002f;
        public static final int CtrlPN10=0x7f090032;
        public static final int CtrlPN10_Value=0x7f090031;
        public static final int CtrlPN11=0x7f090034;
        public static final int CtrlPN11_Value=0x7f090033;
        public static final int CtrlPN12=0x7f090036;
        public static final int CtrlPN12_Value=0x7f090035;
        public static final int CtrlPN13=0x7f090038;
        public static final int CtrlPN13_Value=0x7f090037;
        public static final int CtrlPN14=0x7f09003a;
        public static final int CtrlPN14_Value=0x7f090039;
        public static final int CtrlPN15=0x7f09003c;
        public static final int CtrlPN15_Value=0x7f09003b;
        public static final int CtrlPN16=0x7f09003e;
        public static final int CtrlPN16_Value=0x7f09003d;
        public static final int CtrlPN17=0x7f090040;
        public static final int CtrlPN17_Value=0x7f09003f;
        public static final int CtrlPN18=0x7f090042;
        public static final int CtrlPN18_Value=0x7f090041;
        public static final int CtrlPN19=0x7f090044;
        public static final int CtrlPN19_Value=0x7f090043;
        public static final int CtrlPN20=0x7f090046;
        public static final int CtrlPN20_Value=0x7f090045;
        public static final int CtrlPN21=0x7f090048;
        public static final int CtrlPN21_Value=0x7f090047;
        public static final int CtrlPN22=0x7f09004a;
        public static final int CtrlPN22_Value=0x7f090049;
        public static final int Input_Closed=0x7f090019;
        public static final int Input_Locked=0x7f090017;
        public static final int Input_MaxClosed=0x7f09001b;
        public static final int Input_MaxOpened=0x7f09001a;
        public static final int Input_Opened=0x7f090018;
        public static final int Input_Startup=0x7f090016;
        public static final int Output_Port1=0x7f09001c;
        public static final int Output_Port2=0x7f09001d;
        public static final int ScrollView01=0x7f090000;
        public static final int action_loading=0x7f090054;
        public static final int action_saving=0x7f090053;
        public static final int btnCancel=0x7f090051;
        public static final int btnConfirm=0x7f090052;
        public static final int btnPaired=0x7f09004e;
        public static final int checkbox_status_badDecoder=0x7f090011;
        public static final int checkbox_status_motorHeat=0x7f090010;
        public static final int checkbox_status_negClockwise=0x7f090014;
        public static final int checkbox_status_posClockwise=0x7f090013;
        public static final int checkbox_status_switch=0x7f09000e;
        public static final int checkbox_status_voltageHigh=0x7f09000f;
        public static final int checkbox_status_voltageLow=0x7f090012;
        public static final int deviceList=0x7f09004c;
        public static final int deviceitem=0x7f09004f;
        public static final int dialogValue=0x7f090050;
        public static final int hornline=0x7f090015;
        public static final int lblConnStatus=0x7f090001;
        public static final int lblCurrent=0x7f090006;
        public static final int lblMotorCount=0x7f090008;
        public static final int lblRcvBox=0x7f09004b;
        public static final int lblRpm=0x7f090004;
        public static final int lblTemperature=0x7f090007;
        public static final int lblVoltage=0x7f090005;
        public static final int seperateCtrl=0x7f090003;
        public static final int seperateCtrl02=0x7f09001e;
        public static final int seperateHorz=0x7f09004d;
        public static final int valueConnStatus=0x7f090002;
        public static final int valueCount=0x7f09000d;
        public static final int valueCurrent=0x7f09000b;
        public static final int valueRpm=0x7f090009;
        public static final int valueTemperature=0x7f09000c;
        public static final int valueVoltage=0x7f09000a;
    }
    public static final class layout {
        public static final int activity_motor_dashboard=0x7f030000;
        public static final int bluetoothmgr=0x7f030001;
        public static final int device_listitem=0x7f030002;
        public static final int editordialoglayout=0x7f030003;
    }
    public static final class menu {
        public static final int motor_dashboard=0x7f080000;
    }
    public static final class string {
        public static final int action_loading=0x7f050004;
        public static final int action_saving=0x7f050003;
        public static final int action_settings=0x7f050002;
        public static final int app_header=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int ctrl_pn01=0x7f050023;
        public static final int ctrl_pn02=0x7f050024;
        public static final int ctrl_pn03=0x7f050025;
        public static final int ctrl_pn04=0x7f050026;
        public static final int ctrl_pn05=0x7f050027;
        public static final int ctrl_pn06=0x7f050028;
        public static final int ctrl_pn07=0x7f050029;
        public static final int ctrl_pn08=0x7f05002a;
        public static final int ctrl_pn09=0x7f05002b;
        public static final int ctrl_pn10=0x7f05002c;
        public static final int ctrl_pn11=0x7f05002d;
        public static final int ctrl_pn12=0x7f05002e;
        public static final int ctrl_pn13=0x7f05002f;
        public static final int ctrl_pn14=0x7f050030;
        public static final int ctrl_pn15=0x7f050031;
        public static final int ctrl_pn16=0x7f050032;
        public static final int ctrl_pn17=0x7f050033;
        public static final int ctrl_pn18=0x7f050034;
        public static final int ctrl_pn19=0x7f050035;
        public static final int ctrl_pn20=0x7f050036;
        public static final int ctrl_pn21=0x7f050037;
        public static final int ctrl_pn22=0x7f050038;
        public static final int default_bluetooth_conn=0x7f05001f;
        public static final int device_picker=0x7f050022;
        public static final int dialog_cancel=0x7f050020;
        public static final int dialog_confirm=0x7f050021;
        public static final int hello_world=0x7f05000a;
        public static final int hint=0x7f050039;
        public static final int hint_current=0x7f05000d;
        public static final int hint_motorcount=0x7f05000e;
        public static final int hint_rpm=0x7f05000b;
        public static final int hint_temp=0x7f05003a;
        public static final int hint_voltage=0x7f05000c;
        public static final int input_closed=0x7f050019;
        public static final int input_closed_max=0x7f05001b;
        public static final int input_locked=0x7f050017;
        public static final int input_opened=0x7f050018;
        public static final int input_opened_max=0x7f05001a;
        public static final int input_startup=0x7f050016;
        public static final int motor_count=0x7f050009;
        public static final int motor_current=0x7f050007;
        public static final int motor_rpm=0x7f050005;
        public static final int motor_temperature=0x7f050008;
        public static final int motor_voltage=0x7f050006;
        public static final int output_port1=0x7f05001c;
        public static final int output_port2=0x7f05001d;
        public static final int status_badDecoder=0x7f050012;
        public static final int status_connection=0x7f05001e;
        public static final int status_heat=0x7f050011;
        public static final int status_negativeClockwise=0x7f050015;
        public static final int status_positiveClockwise=0x7f050014;
        public static final int status_switch=0x7f05000f;
        public static final int status_voltageHigh=0x7f050010;
        public static final int status_voltageLow=0x7f050013;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
