/*
 * Holds the lowest physical address for which page table entries are shown, as a BigInteger capped
 * at the 32-bit or the 64-bit maximum depending on the bus width. The value can be set directly,
 * restored from XML, copied from another instance, or computed from user text. That text is sent
 * to the memory server as a C expression, and the result arrives in
 * onCExpressionEvaluationCompleteHandler. There it is checked against the linked max-address
 * property and stored. Each stored change raises PropertyChangedEvent unless notification is
 * disabled, problems go out through PropertyValidationErrorEvent, and dispose releases both
 * events.
 */
package com.ti.ccstudio.debug.cacheview.properties;

import com.ti.ccstudio.debug.cacheview.models.CtrvDspTaskItem;
import com.ti.ccstudio.debug.cacheview.utils.CtrvUtils;
import com.ti.ccstudio.debug.cacheview.utils.UInt32;
import com.ti.ccstudio.debug.memoryserver.MemoryRequestParameters;
import com.ti.ccstudio.debug.memoryserver.configoptions.ClientConfigOptions;
import com.ti.ccstudio.debug.memoryserver.enums.EnumDspValueType;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryRequestStates;
import com.ti.ccstudio.debug.memoryserver.enums.EnumStringFormatStyle;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryRequestClient;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryRequestParameters;
import com.ti.ccstudio.debug.memoryserver.interfaces.ITargetDeviceInfo;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.CExprRequestDescriptor;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.MemoryRequestDescriptor;
import com.ti.ccstudio.debug.cacheview.utils.UBigInt64;

import java.math.BigInteger;

public class CtrvProperty_MinAdrsToDisplay implements IUserConfigurableProperty,
        IMemoryRequestClient {

    public CtrvProperty_MinAdrsToDisplay(CtrvDspTaskItem hostDspTaskItem,
            ClientConfigOptions clientCfgOptions, int maxAdrsBusWidth) {
        dspTaskItem = hostDspTaskItem;

        this.maxAdrsBusWidth = maxAdrsBusWidth;

        // Expressions are evaluated as DSP_LONG values in C-style hex, and this one parameters
        // object is reused for every evaluation this property sends.
        memRequestParams = new MemoryRequestParameters((short) 0,
                EnumDspValueType.DSP_LONG, (short) 0,
                EnumStringFormatStyle.C_STYLE_HEX, 0, clientCfgOptions, null);

        onPropertyChangedEvent = new PropertyChangedEvent(this);
        onPropertyValidationErrorEvent = new PropertyValidationErrorEvent(this);
    }

    /**
     * Supplies the memory server that evaluateUserEnteredText sends the user's expression to.
     */
    private CtrvDspTaskItem dspTaskItem = null;

    private IMemoryRequestParameters memRequestParams = null;

    public BigInteger getValue() {
        return minAdrsToDisplay;
    }

    public void setValue(BigInteger value) {
        setValueAndNotifyClients(value);
    }

    /**
     * Current minimum; it is written only through setValueAndNotifyClients, which caps it to the
     * maximum for the bus width.
     */
    private BigInteger minAdrsToDisplay = BigInteger.ZERO;

    private BigInteger defaultValue = BigInteger.ZERO;

    /**
     * Chooses both the cap applied to stored values and the hex formatter used in error messages:
     * 32 or less means 32-bit, anything wider means 64-bit.
     */
    private int maxAdrsBusWidth = 32;

    @Override
    public boolean isDefaultValue() {
        if (defaultValue.compareTo(minAdrsToDisplay) == 0)
            return true;
        else
            return false;
    }

    public void setMaxAdrsObj(CtrvProperty_MaxAdrsToDisplay value) {
        maxAdrsObj = value;
    }

    public CtrvProperty_MaxAdrsToDisplay getMaxAdrsObj() {
        return maxAdrsObj;
    }

    /**
     * Linked max-address property; when it is null, a newly evaluated minimum is stored with no
     * ordering check.
     */
    private CtrvProperty_MaxAdrsToDisplay maxAdrsObj = null;

    public String getUserEnteredText() {
        return userEnteredText;
    }

    public void setUserEnteredText(String value) {
        userEnteredText = value;
    }

    /**
     * Raw expression text; it is only kept here and has no effect until evaluateUserEnteredText
     * sends it.
     */
    private String userEnteredText = ""; //$NON-NLS-1$

    @Override
    public boolean isEventNotificationDisabled() {
        return isEventNotificationDisabled;
    }

    @Override
    public void setIsEventNotificationDisabled(boolean value) {
        isEventNotificationDisabled = value;
    }

    /**
     * While true, value changes are stored without raising the change event; copyValues sets it
     * for the duration of a copy.
     */
    private boolean isEventNotificationDisabled = false;

    @Override
    public PropertyChangedEvent getOnPropertyChangedEvent() {
        return onPropertyChangedEvent;
    }

    private PropertyChangedEvent onPropertyChangedEvent = null;

    @Override
    public PropertyValidationErrorEvent getOnPropertyValidationErrorEvent() {
        return onPropertyValidationErrorEvent;
    }

    private PropertyValidationErrorEvent onPropertyValidationErrorEvent = null;

    @Override
    public String getName() {
        return name;
    }

    private static String name = "Min. Physical Adrs to Display";

    @Override
    public String getTooltip() {
        return tooltip;
    }

    private static String tooltip = "Min. Physical Address to Display";

    @Override
    public String getDescription() {
        return description;
    }

    private static String description = "Only page table entries for physical addresses >= this adrs are displayed.  Prefix hex numbers with 0x.  Symbolic names and C expressions can be used to specify the adrs.  Hit the Escape key torevert to the default value";

    @Override
    public String getXmlName() {
        return xmlName;
    }

    private static String xmlName = "MinPhysicalAdrsToDisplay"; //$NON-NLS-1$

    @Override
    public String getXmlValue() {
        // Formatted with get0x16HexString whatever the bus width.
        return CtrvUtils.get0x16HexString(getValue());
    }

    @Override
    public void setXmlValue(String value) {
        // The one-element array is an out parameter pre-filled with the current value; setValue
        // runs only when parsing reports success, so unparsable XML text leaves the property as it
        // was.
        BigInteger bigValue[] = new BigInteger[1];
        bigValue[0] = getValue();

        if (CtrvUtils.getBigIntegerFromString(value, bigValue)) {
            setValue(bigValue[0]);
        }
    }

    /**
     * With no task item the result is the 32-bit maximum; otherwise the running result starts at
     * zero, and a page's minimum replaces it only when that minimum is smaller, for each memory
     * page the target reports.
     */
    public BigInteger getMinAdrsInDevice_big(CtrvDspTaskItem dspTaskItem) {
        // Default to 32 bit 0xFFFFFFFF
        BigInteger result = UBigInt64.valueOf(UInt32.MAX_VALUE);

        if (dspTaskItem != null) {
            result = BigInteger.ZERO;

            BigInteger minPageAdrs = BigInteger.ZERO;

            ITargetDeviceInfo info = dspTaskItem.getMemoryServer()
                    .getTargetHdlr().getInfo();

            for (short pageNum = 0; pageNum < info.getNumMemoryPages(); pageNum++) {
                minPageAdrs = info.getMinAdrsInMemoryPage_big(pageNum);

                if (minPageAdrs.compareTo(result) < 0) {
                    result = minPageAdrs;
                }
            }
        }

        return result;
    }

    public long getMinAdrsInDevice(CtrvDspTaskItem dspTaskItem) {
        // longValue keeps only the low 64 bits of the BigInteger result.
        return getMinAdrsInDevice_big(dspTaskItem).longValue();
    }

    /**
     * Stores the value, then caps it. With a bus width of 32, an entry of 0x100000000 is reduced
     * to the 32-bit maximum, while wider buses cap at the UBigInt64 maximum. The event fires after
     * capping, so listeners see the stored value.
     */
    private void setValueAndNotifyClients(BigInteger newValue) {
        minAdrsToDisplay = newValue;

        if (maxAdrsBusWidth <= 32) {
            if (minAdrsToDisplay.compareTo(UBigInt64.valueOf(UInt32.MAX_VALUE)) > 0) {
                // Range [0 to 0xFFFFFFFF]
                minAdrsToDisplay = UBigInt64.valueOf(UInt32.MAX_VALUE);
            }
        } else {
            if (minAdrsToDisplay.compareTo(UBigInt64.MAX_VALUE) > 0)
                minAdrsToDisplay = UBigInt64.MAX_VALUE;
        }

        // Listeners are told only when notification is enabled and the event still exists; after
        // dispose it does not.
        if (!isEventNotificationDisabled) {
            if (onPropertyChangedEvent != null)
                onPropertyChangedEvent.raise();
        }
    }

    /**
     * Empty text sends nothing and leaves the value untouched. Otherwise this object is passed as
     * the requesting client, so the result comes back through
     * onCExpressionEvaluationCompleteHandler and not from this call. updateOnTargetHalt re-sends
     * the saved text on each halt.
     */
    public void evaluateUserEnteredText() {
        long[] requestId = new long[1];
        String[] strErrorInfo = new String[1];
        strErrorInfo[0] = ""; //$NON-NLS-1$

        if (userEnteredText.length() > 0) {
            if (dspTaskItem.getMemoryServer() != null) {
                dspTaskItem.getMemoryServer().requestCExpressionEvaluation(
                        this, userEnteredText, memRequestParams, this, this,
                        requestId, strErrorInfo);
            }
        }
    }

    public void updateOnTargetHalt() {
        evaluateUserEnteredText();
    }

    @Override
    public void copyValues(IUserConfigurableProperty sourceProperty) {
        if (sourceProperty instanceof CtrvProperty_MinAdrsToDisplay) {
            // Saves the caller's notification setting and restores it afterward, so the copy
            // raises no change event and a property that was already silenced stays silenced;
            // sources of other types are ignored.
            boolean origNotificationState = isEventNotificationDisabled;

            isEventNotificationDisabled = true;
            setValue(((CtrvProperty_MinAdrsToDisplay) sourceProperty)
                    .getValue());

            isEventNotificationDisabled = origNotificationState;
        }
    }

    public void onMemoryRequestCompleteHandler(
            MemoryRequestDescriptor memoryRequestDescriptor,
            long requestStartAdrs, long requestLengthInMAUs) {
    }

    public void onCExpressionEvaluationCompleteHandler(
            CExprRequestDescriptor req) {
        BigInteger tempValue = getValue();
        String errorMsg = ""; //$NON-NLS-1$

        if (req.getRequestStatus() == EnumMemoryRequestStates.REQUEST_COMPLETE) {
            // On success the address result becomes the candidate value.
            tempValue = UBigInt64.valueOf(req.getLongAdrs());

            // For buses of 32 bits or less, the candidate is replaced by the long result passed
            // through UInt32.
            if (maxAdrsBusWidth <= 32) {
                UInt32 uint32 = new UInt32(req.getLong());

                tempValue = UBigInt64.valueOf(uint32.getValue());
            }

            // Do a basic sanity check on the Min. Adrs. to Disp. by
            // comparing it with the Max. Adrs. to Disp. page table property
            // object

            boolean ok = true;

            // A candidate above the linked maximum is rejected. For example, a minimum of 0x2000
            // against a maximum of 0x1000 raises a validation error naming both values, formatted
            // with get0x8HexString or get0x16HexString by bus width. Once that error is raised, ok
            // is cleared so the candidate is not stored.
            if (maxAdrsObj != null) {
                if (tempValue.compareTo(maxAdrsObj.getValue()) > 0) {
                    // Min. Adrs. to Disp. cannot be > Max Adrs. to Disp. so
                    // raise a property validation error event.
                    if (onPropertyValidationErrorEvent != null) {
                        if (maxAdrsBusWidth <= 32) {
                            errorMsg = "Maximum Address ("
                                    + CtrvUtils.get0x8HexString(getMaxAdrsObj()
                                            .getValue())
                                    + ") < Minimum Address ("
                                    + CtrvUtils.get0x8HexString(tempValue)
                                    + ")"; //$NON-NLS-1$
                        } else {
                            errorMsg = "Maximum Address ("
                                    + CtrvUtils.get0x16HexString(getMaxAdrsObj()
                                            .getValue())
                                    + ") < Minimum Address ("
                                    + CtrvUtils.get0x16HexString(tempValue)
                                    + ")"; //$NON-NLS-1$

                        }

                        onPropertyValidationErrorEvent.raise(errorMsg);

                        ok = false;
                    }
                }
            }

            if (ok) {
                setValueAndNotifyClients(tempValue);
            }
        } else {
            // A failed evaluation reports the server's error text and keeps the previous value.
            if (onPropertyValidationErrorEvent != null) {
                onPropertyValidationErrorEvent.raise(req.getErrorInfoString());
            }
        }
    }

    public boolean isDisposed() {
        return isDisposed;
    }

    private volatile boolean isDisposed = false;

    /**
     * Disposes each event once and nulls its field, so later value changes skip notification
     * instead of raising on a disposed event; the isDisposed flag turns repeated calls into
     * no-ops.
     */
    public void dispose() {
        if (!isDisposed) {
            if (onPropertyChangedEvent != null)
                if (!onPropertyChangedEvent.isDisposed())
                    onPropertyChangedEvent.dispose();

            onPropertyChangedEvent = null;

            if (onPropertyValidationErrorEvent != null)
                if (!onPropertyValidationErrorEvent.isDisposed())
                    onPropertyValidationErrorEvent.dispose();

            onPropertyValidationErrorEvent = null;

            isDisposed = true;
        }
    }
}
