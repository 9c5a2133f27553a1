/*
 * Turns raw GATT notifications from the device into typed listener and callback calls. Values from
 * the step and measuring characteristics are handled as they arrive. Every other value is treated
 * as one chunk of a framed packet that starts with 0xFE 0xEA and gives its total length in byte 3.
 * assemblePacket collects chunks into packetBuffer across calls. Once the declared length has
 * arrived, handleCharacteristic calls dispatchCommand, which reads the command byte at index 4,
 * hands the rest to a parser and passes the result to the single registered target for that
 * command.
 */
package com.caltenex.ble.conn.notify;

import android.bluetooth.BluetoothGattCharacteristic;

import com.caltenex.ble.util.LogUtil;
import com.caltenex.ble.util.UuidConstants;
import com.caltenex.ble.conn.protocol.AlarmClockParser;
import com.caltenex.ble.conn.protocol.DominantHandParser;
import com.caltenex.ble.conn.protocol.FunctionParser;
import com.caltenex.ble.conn.protocol.GoalStepParser;
import com.caltenex.ble.conn.protocol.LanguageParser;
import com.caltenex.ble.conn.protocol.MetricSystemParser;
import com.caltenex.ble.conn.protocol.OtherMessageParser;
import com.caltenex.ble.conn.protocol.QuickViewParser;
import com.caltenex.ble.conn.protocol.SedentaryReminderParser;
import com.caltenex.ble.conn.protocol.TimeSystemParser;
import com.caltenex.ble.conn.protocol.VersionParser;
import com.caltenex.ble.conn.protocol.WatchFacesParser;
import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;
import com.caltenex.ble.conn.bean.CRPFunctionInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPWatchFaceLayoutInfo;
import com.caltenex.ble.conn.callback.CRPDeviceAlarmClockCallback;
import com.caltenex.ble.conn.callback.CRPDeviceBreathingLightCallback;
import com.caltenex.ble.conn.callback.CRPDeviceDominantHandCallback;
import com.caltenex.ble.conn.callback.CRPDeviceFunctionCallback;
import com.caltenex.ble.conn.callback.CRPDeviceGoalStepCallback;
import com.caltenex.ble.conn.callback.CRPDeviceLanguageCallback;
import com.caltenex.ble.conn.callback.CRPDeviceMetricSystemCallback;
import com.caltenex.ble.conn.callback.CRPDeviceOtherMessageCallback;
import com.caltenex.ble.conn.callback.CRPDevicePeriodTimeCallback;
import com.caltenex.ble.conn.callback.CRPDeviceQuickViewCallback;
import com.caltenex.ble.conn.callback.CRPDeviceSedentaryReminderCallback;
import com.caltenex.ble.conn.callback.CRPDeviceTimeSystemCallback;
import com.caltenex.ble.conn.callback.CRPDeviceTimingMeasureHeartRateCallback;
import com.caltenex.ble.conn.callback.CRPDeviceVersionCallback;
import com.caltenex.ble.conn.callback.CRPDeviceWatchFaceLayoutCallback;
import com.caltenex.ble.conn.callback.CRPDeviceWatchFacesCallback;
import com.caltenex.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.caltenex.ble.conn.listener.CRPBloodPressureChangeListener;
import com.caltenex.ble.conn.listener.CRPCameraOperationListener;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPPhoneOperationListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;
import com.caltenex.ble.conn.listener.CRPWeatherChangeListener;
import com.caltenex.ble.conn.parse.BloodPressureParser;
import com.caltenex.ble.conn.parse.HeartRateParser;
import com.caltenex.ble.conn.parse.MovementHeartRateParser;
import com.caltenex.ble.conn.parse.PeriodTimeParser;
import com.caltenex.ble.conn.parse.SleepParser;
import com.caltenex.ble.conn.parse.StepParser;
import com.caltenex.ble.conn.parse.WatchFaceLayoutParser;
import com.caltenex.ble.conn.parse.ByteFlagParser;
import com.caltenex.ble.trans.check.UpgradeChecker;
import com.caltenex.ble.trans.upgrade.transfer.FirmwareOffset;
import com.caltenex.ble.trans.upgrade.transfer.FirmwareUpgrader;

import java.util.List;
import java.util.UUID;

/**
 * Keeps one target per kind of event, plus the reassembly state for the current frame. That state
 * lives across notifications, so successive chunks from separate calls are joined into the same
 * packet.
 */
public class CommandDispatcher extends BaseGattHandler {
    /**
     * 数据包头部长度
     */
    private static final int FRAME_HEADER_LENGTH = 5;

    /**
     * 命令字索引
     */
    private static final int FRAME_CMD_INDEX = 4;

    private CRPHeartRateChangeListener heartRateChangeListener;
    private CRPSleepChangeListener sleepChangeListener;
    private CRPStepChangeListener stepChangeListener;
    private CRPPhoneOperationListener phoneOperationListener;
    private CRPCameraOperationListener cameraOperationListener;
    private CRPWeatherChangeListener weatherChangeListener;
    private CRPBloodOxygenChangeListener bloodOxygenChangeListener;
    private CRPBloodPressureChangeListener bloodPressureChangeListener;

    private CRPDeviceAlarmClockCallback alarmClockCallback;
    private CRPDeviceBreathingLightCallback breathingLightCallback;
    private CRPDeviceDominantHandCallback dominantHandCallback;
    private CRPDeviceFunctionCallback functionCallback;
    private CRPDeviceGoalStepCallback goalStepCallback;
    private CRPDeviceLanguageCallback languageCallback;
    private CRPDeviceMetricSystemCallback metricSystemCallback;
    private CRPDeviceOtherMessageCallback otherMessageCallback;
    private CRPDevicePeriodTimeCallback periodTimeCallback;
    private CRPDeviceQuickViewCallback quickViewCallback;
    private CRPDeviceSedentaryReminderCallback sedentaryReminderCallback;
    private CRPDeviceTimeSystemCallback timeSystemCallback;
    private CRPDeviceTimingMeasureHeartRateCallback timingMeasureCallback;
    private CRPDeviceVersionCallback versionCallback;
    private CRPDeviceWatchFaceLayoutCallback watchFaceLayoutCallback;
    private CRPDeviceWatchFacesCallback watchFacesCallback;

    /**
     * True means no frame is open, so the next chunk must begin with the 0xFE 0xEA header to be
     * accepted. It starts true because the very first chunk has to carry a header.
     */
    private boolean isPacketEnded = true;
    /**
     * Total frame length taken from header byte 3, with the 5 header bytes included, so it ranges
     * from 0 to 255.
     */
    private int packetLength = 0;
    /**
     * Number of bytes copied into packetBuffer for the open frame; a frame is complete once this
     * reaches packetLength.
     */
    private int receivedLength = 0;
    /**
     * Stays null until the first valid header arrives. After a dispatch it keeps the last frame
     * until the next header replaces it.
     */
    private byte[] packetBuffer = null;
    /**
     * These parsers live as long as the dispatcher. stepParser and heartRateParser serve both the
     * unframed characteristic paths and the framed commands.
     */
    private StepParser stepParser = new StepParser();
    private SleepParser sleepParser = new SleepParser();
    private HeartRateParser heartRateParser = new HeartRateParser();
    private BloodPressureParser bloodPressureParser = new BloodPressureParser();

    /**
     * 分发命令
     */
    private void dispatchCommand() {
        // Still null when no frame header has been seen yet.
        if (packetBuffer == null) {
            return;
        }

        // A frame shorter than 5 bytes has no command byte at index 4. For example, if byte 3 is
        // 4, a 4-byte buffer is built and then ignored here.
        if (packetBuffer.length < FRAME_HEADER_LENGTH) {
            return;
        }

        // The command is a signed Java byte, so cases -127, -126 and -120 match the command bytes
        // 0x81, 0x82 and 0x88.
        byte command = packetBuffer[FRAME_CMD_INDEX];
        // The payload is everything after the 5-byte header, so a 30-byte frame yields 25 payload
        // bytes. A frame of exactly 5 bytes reaches the parsers as a zero-length array.
        byte[] valueBytes = new byte[packetBuffer.length - FRAME_HEADER_LENGTH];
        System.arraycopy(packetBuffer, FRAME_HEADER_LENGTH, valueBytes, 0, valueBytes.length);
        LogUtil.log("cmd: " + command);
        // For most commands the payload is parsed before the target is checked, so parsing runs
        // even when no target is set. Case 51 is the exception: it parses only when the listener
        // its type selects is present.
        switch (command) {
            case 46:
                byte version = VersionParser.parse(valueBytes);
                if (versionCallback != null) {
                    versionCallback.onDeviceVersion(version);
                }
                break;
            case 110:
                // Offsets for commands 110 and 99 go to the UpgradeChecker and FirmwareUpgrader
                // singletons no matter which listeners are registered.
                FirmwareOffset goDfuOffset = new FirmwareOffset(valueBytes);
                UpgradeChecker.getInstance().handleOffset(goDfuOffset);
                break;
            case 38:
                int goalStep = GoalStepParser.parse(valueBytes);
                if (goalStepCallback != null) {
                    goalStepCallback.onGoalStep(goalStep);
                }
                break;
            case 51:
                // valueBytes was just allocated above, so it cannot be null here; the length check
                // is what rejects an empty payload.
                if (valueBytes != null && valueBytes.length > 0) {
                    // The type is signed, so type bytes 0x80 to 0xFF are negative and also take
                    // the step branch below.
                    byte type = valueBytes[0];
                    // The type byte is removed before parsing. For example, payload [1, a, b, c]
                    // gives type 1 and bytes [a, b, c], which go to the step history.
                    byte[] bytes = new byte[valueBytes.length - 1];
                    System.arraycopy(valueBytes, 1, bytes, 0, bytes.length);
                    // 类型不大于2时为历史计步，否则按历史睡眠处理
                    if (type <= 2) {
                        if (stepChangeListener != null) {
                            stepChangeListener.onPastStepChange(type, stepParser.parse(bytes));
                        }
                    } else if (sleepChangeListener != null) {
                        // History sleep is parsed with true, while current sleep under command 50
                        // uses false. Because of the else-if, nothing is parsed here when no sleep
                        // listener is set.
                        sleepChangeListener.onPastSleepChange(type, sleepParser.parse(bytes, true));
                    }
                }
                break;
            case 50:
                CRPSleepInfo sleepInfo = sleepParser.parse(valueBytes, false);
                if (sleepChangeListener != null) {
                    sleepChangeListener.onSleepChange(sleepInfo);
                }
                break;
            case 103:
                if (valueBytes != null && valueBytes.length > 0) {
                    if (phoneOperationListener != null) {
                        // Only the first payload byte is forwarded; any further bytes are ignored.
                        phoneOperationListener.onOperationChange(valueBytes[0]);
                    }
                }
                break;
            case 102:
                if (cameraOperationListener != null) {
                    // The payload is not read for this command; its arrival alone is the event.
                    // The same holds for command 100.
                    cameraOperationListener.onTakePhoto();
                }
                break;
            case -120:
                boolean isOn = ByteFlagParser.parseFlag(valueBytes);
                if (breathingLightCallback != null) {
                    breathingLightCallback.onBreathingLight(isOn);
                }
                break;
            case 53:
                // Commands 53 and 54 both report through on24HourMeasureResult, using parseToday
                // and parseSummary respectively. A null parse result is not passed on.
                CRPHeartRateInfo todayHeartRateInfo = heartRateParser.parseToday(valueBytes);
                if (heartRateChangeListener != null && todayHeartRateInfo != null) {
                    heartRateChangeListener.on24HourMeasureResult(todayHeartRateInfo);
                }
                break;
            case 104:
                // This framed path gets its value from getType, while notifications on the
                // measuring characteristic use getPacketCount in handleMeasuring. Both paths end
                // in onMeasuring.
                int packetCount = heartRateParser.getType(valueBytes);
                if (heartRateChangeListener != null) {
                    heartRateChangeListener.onMeasuring(packetCount);
                }
                break;
            case 52:
                CRPHeartRateInfo heartRateInfo = heartRateParser.parsePart(valueBytes);

                if (heartRateChangeListener != null && heartRateInfo != null) {
                    heartRateChangeListener.onMeasureComplete(heartRateInfo);
                }
                break;
            case 33:
                List<CRPAlarmClockInfo> alarmClockInfoList = AlarmClockParser.parse(valueBytes);
                if (alarmClockCallback != null) {
                    alarmClockCallback.onAlarmClock(alarmClockInfoList);
                }
                break;
            case 39:
                int timeSystem = TimeSystemParser.parse(valueBytes);
                if (timeSystemCallback != null) {
                    timeSystemCallback.onTimeSystem(timeSystem);
                }
                break;
            case 36:
                int dominantHand = DominantHandParser.parse(valueBytes);
                if (dominantHandCallback != null) {
                    dominantHandCallback.onDominantHand(dominantHand);
                }
                break;
            case 44:
                boolean isOpen = OtherMessageParser.parse(valueBytes);
                if (otherMessageCallback != null) {
                    otherMessageCallback.onOtherMessage(isOpen);
                }
                break;
            case 45:
                boolean isOpenSedentaryReminder = SedentaryReminderParser.parse(valueBytes);
                if (sedentaryReminderCallback != null) {
                    sedentaryReminderCallback.onSedentaryReminder(isOpenSedentaryReminder);
                }
                break;
            case 54:
                CRPHeartRateInfo heartRateSummaryInfo = heartRateParser.parseSummary(valueBytes);
                if (heartRateChangeListener != null && heartRateSummaryInfo != null) {
                    heartRateChangeListener.on24HourMeasureResult(heartRateSummaryInfo);
                }
                break;
            case 37:
                CRPFunctionInfo functionInfo = FunctionParser.parse(valueBytes);
                if (functionCallback != null) {
                    functionCallback.onFunctionChenge(functionInfo);
                }
                break;
            case 105:
                // The listener is handed over as it stands, and the parser decides whether and how
                // to call it. Replacing the listener therefore takes effect from the next 105
                // frame.
                bloodPressureParser.parse(valueBytes, bloodPressureChangeListener);
                break;
            case 109:
                // Command 109 reduces its payload with the same getType call used for command 104.
                int onceType = heartRateParser.getType(valueBytes);
                if (heartRateChangeListener != null) {
                    heartRateChangeListener.onOnceMeasureComplete(onceType);
                }
                break;
            case 100:
                if (weatherChangeListener != null) {
                    weatherChangeListener.onUpdateWeather();
                }
                break;
            case 42:
                int unit = MetricSystemParser.parse(valueBytes);
                if (metricSystemCallback != null) {
                    metricSystemCallback.onMetricSystem(unit);
                }
                break;
            case 99:
                FirmwareOffset goUpgradeOffset = new FirmwareOffset(valueBytes);
                FirmwareUpgrader.getInstance().handleOffset(goUpgradeOffset);
                break;
            case 40:
                boolean isOpenQuickView = QuickViewParser.parse(valueBytes);
                if (quickViewCallback != null) {
                    quickViewCallback.onQuickView(isOpenQuickView);
                }
                break;
            case 43:
                int language = LanguageParser.parse(valueBytes);
                if (languageCallback != null) {
                    languageCallback.onDeviceLanguage(language);
                }
                break;
            case -127:
                // Commands 0x81 and 0x82 share one callback; the type passed along (1 or 2) tells
                // them apart.
                notifyPeriodTime(1, PeriodTimeParser.parse(valueBytes));
                break;
            case -126:
                notifyPeriodTime(2, PeriodTimeParser.parse(valueBytes));
                break;
            case 41:
                int watchFacesType = WatchFacesParser.parse(valueBytes);
                if (watchFacesCallback != null) {
                    watchFacesCallback.onWatchFaces(watchFacesType);
                }
                break;
            case 57:
                CRPWatchFaceLayoutInfo watchFaceLayoutInfo = WatchFaceLayoutParser.parse(valueBytes);
                if (watchFaceLayoutCallback != null) {
                    watchFaceLayoutCallback.onWatchFaceLayoutChange(watchFaceLayoutInfo);
                }
                break;
            case 107:
                if (bloodOxygenChangeListener != null && valueBytes != null) {
                    // An empty payload leaves the switch without calling the listener, because
                    // there is no first byte to read.
                    if (valueBytes.length == 0) {
                        break;
                    }
                    bloodOxygenChangeListener.onBloodOxygenChange(valueBytes[0]);
                }
                break;
            case 47:
                // The payload is reduced to a single flag that says whether hasData found data.
                boolean isTimingMeasure = heartRateParser.hasData(valueBytes);
                if (timingMeasureCallback != null) {
                    timingMeasureCallback.onTimingMeasure(isTimingMeasure);
                }
                break;
            case 55:
                List<CRPMovementHeartRateInfo> movementHeartRateInfoList = MovementHeartRateParser.parse(valueBytes);
                if (heartRateChangeListener != null) {
                    heartRateChangeListener.onMovementMeasureResult(movementHeartRateInfoList);
                }
                break;
            default:
                // Unknown commands are only logged. assemblePacket has already marked the frame as
                // ended, so the next frame is unaffected.
                LogUtil.log("default cmd: " + command);
        }
    }

    /**
     * 午睡，久坐观察者监听
     *
     * @param type 午睡，久坐
     * @param info 时间段信息
     */
    private void notifyPeriodTime(int type, CRPPeriodTimeInfo info) {
        if (periodTimeCallback != null) {
            periodTimeCallback.onPeriodTime(type, info);
        }
    }

    /**
     * 处理测量中数据
     *
     * @param value 数据
     */
    private void handleMeasuring(byte[] value) {
        // Measuring notifications are not framed, so the whole characteristic value goes to
        // getPacketCount.
        int packetCount = heartRateParser.getPacketCount(value);
        if (heartRateChangeListener != null) {
            heartRateChangeListener.onMeasuring(packetCount);
        }
    }

    /**
     * 组包
     *
     * @param bytesNotify notify的数据
     * @return true(包结束)  false(包未结束)
     */
    private boolean assemblePacket(byte[] bytesNotify) {
        // 新包开始时，判断返回的值是否为FE EA开头
        if (isPacketEnded && bytesNotify.length > 3
                && bytesNotify[0] == (byte) 0xFE && bytesNotify[1] == (byte) 0xEA) {
            // 得到数据实际长度
            packetLength = bytesNotify[3] & 0xFF;
            // The first chunk is copied whole from offset 0, so the buffer also holds the 5 header
            // bytes. Byte 3 is read unsigned: 0x1E gives a 30-byte buffer, and 0xC8 gives 200, not
            // -56.
            packetBuffer = new byte[packetLength];
            // 标记包结束为false
            isPacketEnded = false;
            // 已经接收的长度设置为0
            receivedLength = 0;
        }

        // 计算还有多少数据未接收
        int remain = packetLength - receivedLength;

        // 收到的数据长度超过剩余未接收的长度: a stray chunk between frames or one that overruns
        // the frame; it is dropped and nothing is dispatched
        if (bytesNotify.length > remain) {
            // 设置包结束为true
            isPacketEnded = true;
            // The partly filled buffer is left as it is. The next chunk that begins with 0xFE 0xEA
            // replaces it with a new frame.
            return false;
        } else if (receivedLength < packetLength) {
            // 将收到的val值放到默认数组中
            System.arraycopy(bytesNotify, 0, packetBuffer, receivedLength, bytesNotify.length);
            // 一共收到的数据长度计算
            receivedLength += bytesNotify.length;
        }

        // Worked example with a declared length of 30: a 20-byte first chunk leaves receivedLength
        // at 20 and returns false. A following 10-byte chunk fits the remaining 10, brings the
        // total to 30 and ends the frame. A 12-byte chunk would have been dropped instead.
        if (receivedLength >= packetLength) {
            isPacketEnded = true;
        }

        LogUtil.log("packetEnded: " + isPacketEnded);
        // Returns true only on the call that completes a frame, which is when handleCharacteristic
        // triggers a dispatch.
        return isPacketEnded;
    }

    @Override
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        // A null value is skipped without touching the frame state.
        byte[] value = characteristic.getValue();
        if (value == null) {
            return;
        }

        UUID uuid = characteristic.getUuid();
        // Step and measuring values are checked first and bypass reassembly, so they never disturb
        // a frame that is partly received.
        if (UuidConstants.STEP_UUID.equals(uuid)) {
            stepParser.notifyStep(value, stepChangeListener);
        } else if (UuidConstants.MEASURING_UUID.equals(uuid)) {
            handleMeasuring(value);
        } else if (assemblePacket(value)) {
            // dispatchCommand works on packetBuffer, so it must run only after assemblePacket
            // reports a finished frame.
            dispatchCommand();
        }
    }

    /**
     * Each setter replaces the single target of its kind, so only the most recent registration
     * receives events.
     */
    public void setAlarmClockCallback(CRPDeviceAlarmClockCallback alarmClockCallback) {
        this.alarmClockCallback = alarmClockCallback;
    }

    public void setBreathingLightCallback(CRPDeviceBreathingLightCallback breathingLightCallback) {
        this.breathingLightCallback = breathingLightCallback;
    }

    public void setDominantHandCallback(CRPDeviceDominantHandCallback dominantHandCallback) {
        this.dominantHandCallback = dominantHandCallback;
    }

    public void setFunctionCallback(CRPDeviceFunctionCallback functionCallback) {
        this.functionCallback = functionCallback;
    }

    public void setGoalStepCallback(CRPDeviceGoalStepCallback goalStepCallback) {
        this.goalStepCallback = goalStepCallback;
    }

    public void setLanguageCallback(CRPDeviceLanguageCallback languageCallback) {
        this.languageCallback = languageCallback;
    }

    public void setMetricSystemCallback(CRPDeviceMetricSystemCallback metricSystemCallback) {
        this.metricSystemCallback = metricSystemCallback;
    }

    public void setOtherMessageCallback(CRPDeviceOtherMessageCallback otherMessageCallback) {
        this.otherMessageCallback = otherMessageCallback;
    }

    public void setPeriodTimeCallback(CRPDevicePeriodTimeCallback periodTimeCallback) {
        this.periodTimeCallback = periodTimeCallback;
    }

    public void setQuickViewCallback(CRPDeviceQuickViewCallback quickViewCallback) {
        this.quickViewCallback = quickViewCallback;
    }

    public void setSedentaryReminderCallback(CRPDeviceSedentaryReminderCallback sedentaryReminderCallback) {
        this.sedentaryReminderCallback = sedentaryReminderCallback;
    }

    public void setTimeSystemCallback(CRPDeviceTimeSystemCallback timeSystemCallback) {
        this.timeSystemCallback = timeSystemCallback;
    }

    public void setTimingMeasureCallback(
            CRPDeviceTimingMeasureHeartRateCallback timingMeasureCallback) {
        this.timingMeasureCallback = timingMeasureCallback;
    }

    public void setVersionCallback(CRPDeviceVersionCallback versionCallback) {
        this.versionCallback = versionCallback;
    }

    public void setWatchFaceLayoutCallback(
            CRPDeviceWatchFaceLayoutCallback watchFaceLayoutCallback) {
        this.watchFaceLayoutCallback = watchFaceLayoutCallback;
    }

    public void setWatchFacesCallback(CRPDeviceWatchFacesCallback watchFacesCallback) {
        this.watchFacesCallback = watchFacesCallback;
    }

    public void setBloodOxygenChangeListener(CRPBloodOxygenChangeListener bloodOxygenChangeListener) {
        this.bloodOxygenChangeListener = bloodOxygenChangeListener;
    }

    public void setBloodPressureChangeListener(CRPBloodPressureChangeListener bloodPressureChangeListener) {
        this.bloodPressureChangeListener = bloodPressureChangeListener;
    }

    public void setCameraOperationListener(CRPCameraOperationListener cameraOperationListener) {
        this.cameraOperationListener = cameraOperationListener;
    }

    /**
     * This listener is fed by commands 52, 53, 54, 55, 104 and 109 and also by the measuring
     * characteristic.
     */
    public void setHeartRateChangeListener(CRPHeartRateChangeListener heartRateChangeListener) {
        this.heartRateChangeListener = heartRateChangeListener;
    }

    public void setPhoneOperationListener(CRPPhoneOperationListener phoneOperationListener) {
        this.phoneOperationListener = phoneOperationListener;
    }

    /**
     * This listener receives current sleep from command 50 and sleep history from command 51 when
     * the type byte is above 2.
     */
    public void setSleepChangeListener(CRPSleepChangeListener sleepChangeListener) {
        this.sleepChangeListener = sleepChangeListener;
    }

    /**
     * This listener receives live steps from the step characteristic and step history from command
     * 51 when the type byte is 2 or less.
     */
    public void setStepChangeListener(CRPStepChangeListener stepChangeListener) {
        this.stepChangeListener = stepChangeListener;
    }

    public void setWeatherChangeListener(CRPWeatherChangeListener weatherChangeListener) {
        this.weatherChangeListener = weatherChangeListener;
    }

}
