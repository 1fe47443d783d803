/*
 * Holds the virtual start address that selects the first entry of the MMU page table display, and
 * also acts as an action whose property is itself. Text entered by the user is sent right away to
 * the memory server as a C expression. The result arrives in
 * onCExpressionEvaluationCompleteHandler, is reduced through UInt32 and stored without capping.
 * Each stored change raises PropertyChangedEvent unless notification is disabled. Evaluation
 * failures, including exceptions thrown while sending the request, raise
 * PropertyValidationErrorEvent.
 */
package com.ti.ccstudio.debug.cacheview.properties;

import com.ti.ccstudio.debug.cacheview.actions.ICtrvAction;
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
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.CExprRequestDescriptor;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.MemoryRequestDescriptor;
import com.ti.ccstudio.debug.cacheview.utils.UBigInt64;

import java.math.BigInteger;
import java.util.EventObject;

public class CtrvProperty_StartAdrs implements ICtrvAction, IMemoryRequestClient,
        IUserConfigurableProperty {

    public CtrvProperty_StartAdrs(CtrvDspTaskItem dspTaskItem,
            ClientConfigOptions clientCfgOptions,
            CtrvProperty_MinAdrsToDisplay minAdrsObj,
            CtrvProperty_MaxAdrsToDisplay maxAdrsObj) {

        this.dspTaskItem = dspTaskItem;
        this.minAdrsObj = minAdrsObj;
        this.maxAdrsObj = maxAdrsObj;

        onPropertyChangedEvent = new PropertyChangedEvent(this);
        onPropertyValidationErrorEvent = new PropertyValidationErrorEvent(this);

        // Expressions are evaluated as DSP_LONG values in C-style hex, with one parameters object
        // reused for each request.
        memRequestParams = new MemoryRequestParameters((short) 0,
                EnumDspValueType.DSP_LONG, (short) 0,
                EnumStringFormatStyle.C_STYLE_HEX, 0, clientCfgOptions, null);
    }

    private CtrvDspTaskItem dspTaskItem = null;

    private IMemoryRequestParameters memRequestParams = null;

    public BigInteger getValue() {
        return virtualStartAdrs;
    }

    public void setValue(BigInteger value) {
        setValueAndNotifyClients(value);
    }

    /**
     * Current start address; every write goes through setValueAndNotifyClients.
     */
    private BigInteger virtualStartAdrs = BigInteger.ZERO;

    private BigInteger defaultValue = BigInteger.ZERO;

    @Override
    public boolean isDefaultValue() {
        if (defaultValue.equals(virtualStartAdrs))
            return true;
        else
            return false;
    }

    public String getUserEnteredText() {
        return userEnteredText;
    }

    private String userEnteredText = ""; //$NON-NLS-1$

    public CtrvProperty_MinAdrsToDisplay getMinAdrsObj() {
        return minAdrsObj;
    }

    /**
     * Linked bounds properties; of these, only maxAdrsObj is read here, for its bus width during
     * evaluation.
     */
    private CtrvProperty_MinAdrsToDisplay minAdrsObj = null;

    public CtrvProperty_MaxAdrsToDisplay getMaxAdrsObj() {
        return maxAdrsObj;
    }

    private CtrvProperty_MaxAdrsToDisplay maxAdrsObj = null;

    @Override
    public boolean isEventNotificationDisabled() {
        return isEventNotificationDisabled;
    }

    @Override
    public void setIsEventNotificationDisabled(boolean value) {
        isEventNotificationDisabled = value;
    }

    /**
     * Suppresses change events while true; copyValues, and so setProperty, set it for the duration
     * of a copy.
     */
    private boolean isEventNotificationDisabled = false;

    @Override
    public String getName() {
        return name;
    }

    private String name = "Virtual Adrs";

    @Override
    public String getTooltip() {
        return tooltip;
    }

    private static String tooltip = "Virtual Address";

    @Override
    public String getDescription() {
        return description;
    }

    private static String description = "The virtual start address specifies the first entry to display in the MMU Page Table Viewer display.";

    @Override
    public String getXmlName() {
        return xmlName;
    }

    private static String xmlName = "VirtualStartAdrs"; //$NON-NLS-1$

    @Override
    public String getXmlValue() {
        // Saved with get0x8HexString, unlike the min-address property, which uses
        // get0x16HexString.
        return CtrvUtils.get0x8HexString(virtualStartAdrs);
    }

    @Override
    public void setXmlValue(String value) {
        // Pre-filled with the current address as an out parameter; the value changes only when
        // parsing reports success.
        BigInteger result[] = new BigInteger[1];
        result[0] = virtualStartAdrs;

        if (CtrvUtils.getBigIntegerFromString(value, result)) {
            setValue(result[0]);
        }
    }

    /**
     * Stores the value as given, with no capping, then notifies only if notification is enabled
     * and the event has not been disposed.
     */
    private void setValueAndNotifyClients(BigInteger newValue) {
        virtualStartAdrs = newValue;

        if (!isEventNotificationDisabled) {
            if (onPropertyChangedEvent != null)
                onPropertyChangedEvent.raise();
        }
    }

    @Override
    public void copyValues(IUserConfigurableProperty sourceProperty) {
        // Copies only from another start-address property, silently, and restores the earlier
        // notification setting afterward.
        if (sourceProperty instanceof CtrvProperty_StartAdrs) {
            boolean origNotificationState = isEventNotificationDisabled;

            isEventNotificationDisabled = true;
            setValue(((CtrvProperty_StartAdrs) sourceProperty).getValue());

            isEventNotificationDisabled = origNotificationState;
        }
    }

    @Override
    public void handlePropertyChangedEvent(EventObject sender) {
    }

    @Override
    public void handlePropertyValidationErrorEvent(EventObject sender,
            String errorMsg) {
    }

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

    /**
     * Re-sends the saved text on each target halt so the expression's value is refreshed.
     */
    public void updateOnTargetHalt() {
        evaluateUserEnteredText();
    }

    /**
     * Unlike the min-address property, setting the text immediately requests its evaluation; the
     * stored address changes later, when the completion handler runs.
     */
    public void setUserEnteredText(String strVirtualStartAdrs) {
        userEnteredText = strVirtualStartAdrs;
        evaluateUserEnteredText();
    }

    @Override
    public IUserConfigurableProperty getProperty() {
        return this;
    }

    @Override
    public void setProperty(IUserConfigurableProperty value) {
        this.copyValues(value);
    }

    /**
     * Empty text sends no request. Any exception thrown while sending is reported as a validation
     * error carrying its message, instead of propagating to the caller.
     */
    private void evaluateUserEnteredText() {
        long[] requestId = new long[1];
        String[] strErrorInfo = new String[1];
        strErrorInfo[0] = ""; //$NON-NLS-1$

        if (userEnteredText.length() > 0) {
            try {
                if (dspTaskItem.getMemoryServer() != null) {
                    dspTaskItem.getMemoryServer()
                            .requestCExpressionEvaluation(this,
                                    userEnteredText, memRequestParams, this,
                                    this, requestId, strErrorInfo);
                }
            } catch (Exception ex) {
                String errorMsg = ex.getMessage();

                if (onPropertyValidationErrorEvent != null)
                    onPropertyValidationErrorEvent.raise(errorMsg);
            }
        }
    }

    public void onMemoryRequestCompleteHandler(
            MemoryRequestDescriptor memoryRequestDescriptor,
            long requestStartAdrs, long requestLengthInMAUs) {
    }

    /**
     * On success, the evaluated long result passed through UInt32 is what gets stored and
     * announced; a failed request reports the server's error text and keeps the previous address.
     */
    public void onCExpressionEvaluationCompleteHandler(
            CExprRequestDescriptor req) {
        BigInteger tempValue = getValue();

        if (req.getRequestStatus() == EnumMemoryRequestStates.REQUEST_COMPLETE) {

            tempValue = UBigInt64.valueOf(req.getLongAdrs());

            if (maxAdrsObj != null) {
                if (maxAdrsObj.maxAdrsBusWidth <= 32) {
                    UInt32 uint32 = new UInt32(req.getLong());

                    tempValue = UBigInt64.valueOf(uint32.getValue());
                }
            }

            UInt32 uint32 = new UInt32(req.getLong());

            tempValue = UBigInt64.valueOf(uint32.getValue());

            setValueAndNotifyClients(tempValue);
        } else {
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
     * Synchronized, so concurrent callers cannot both dispose the events; afterward no change
     * events are raised, because both event fields are null.
     */
    public synchronized void dispose() {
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
