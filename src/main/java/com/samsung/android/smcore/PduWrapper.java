/*
 * Wraps the Android MMS PDU library so callers work with wrapper objects instead of the library
 * types. Each PDU wrapper keeps its library object in the protected field mGenericPdu, declared in
 * GenericPduWrapper, and each subclass casts that field to its own concrete type on every call.
 * Raw bytes become a typed wrapper through PduParserWrapper, which picks the wrapper from the
 * message type. PduPersisterWrapper stores and reloads wrappers by Uri, and PduComposerWrapper
 * turns a wrapper back into bytes. EncodedStringValueWrapper, PduBodyWrapper and PduPartWrapper
 * carry addresses, bodies and parts, and setters unwrap them into the inner library objects.
 */
package com.samsung.android.smcore;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;

import com.google.android.mms.pdu.AcknowledgeInd;
import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.NotifyRespInd;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.ReadOrigInd;
import com.google.android.mms.pdu.ReadRecInd;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendConf;
import com.google.android.mms.pdu.SendReq;
import com.google.android.mms.util.PduCache;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * Serves only as a namespace: every behaviour lives in static nested classes, so none of them
 * needs an outer instance.
 */
public class PduWrapper {
    private static final String TAG = "Mms/PduWrapper";

    /**
     * Exposes character-set constants as plain static fields and forwards name lookup to the
     * library's CharacterSets.
     */
    public static class CharacterSetsWrapper {
        public static int ANY_CHARSET = 0;
        protected CharacterSets mCharacterSets;
        public static String DEFAULT_CHARSET_NAME = "utf-8";
        public static int ISO_8859_1 = 4;
        public static String MIMENAME_ISO_8859_1 = "iso-8859-1";
        public static String MIMENAME_UTF_8 = "utf-8";
        public static int UCS2 = 1000;
        public static int UTF_8 = 106;

        /**
         * Any UnsupportedEncodingException comes from the library call and passes through
         * unchanged.
         */
        public static String getMimeName(int i) throws UnsupportedEncodingException {
            return CharacterSets.getMimeName(i);
        }
    }

    /**
     * Holds one library EncodedStringValue. The no-argument constructor leaves it null, and
     * getCharacterSet or getString then fail with NullPointerException until setEncodedStringValue
     * supplies a value.
     */
    public static class EncodedStringValueWrapper {
        protected EncodedStringValue mEncodedStringValue;

        public EncodedStringValueWrapper(byte[] bArr) {
            this.mEncodedStringValue = new EncodedStringValue(bArr);
        }

        /**
         * Shares the other wrapper's inner EncodedStringValue instance instead of building a new
         * one, so both wrappers point at the same library object.
         */
        public EncodedStringValueWrapper(EncodedStringValueWrapper encodedStringValueWrapper) {
            this.mEncodedStringValue = encodedStringValueWrapper.getInnerEncodedStringValue();
        }

        /**
         * Pairs an explicit charset number with raw bytes. The single-argument byte[] and String
         * forms leave the charset choice to the library constructor.
         */
        public EncodedStringValueWrapper(int i, byte[] bArr) {
            this.mEncodedStringValue = new EncodedStringValue(i, bArr);
        }

        public EncodedStringValueWrapper() {
        }

        public EncodedStringValueWrapper(String str) {
            this.mEncodedStringValue = new EncodedStringValue(str);
        }

        public EncodedStringValueWrapper(int i, String str) {
            this.mEncodedStringValue = new EncodedStringValue(i, str);
        }

        /**
         * Turns a library array of encoded strings into wrappers. The PDU getters pass their
         * EncodedStringValue[] here: that array type is not a String[], so overload resolution
         * picks this version.
         */
        public static EncodedStringValueWrapper[] encodeStrings(Object[] objArr) {
            if (objArr == null) {
                return null;
            }
            // The array itself is cast, so a runtime array type other than EncodedStringValue[]
            // throws ClassCastException, even when every element is an EncodedStringValue.
            EncodedStringValue[] encodedStringValueArr = (EncodedStringValue[]) objArr;
            int length = encodedStringValueArr.length;
            // A zero-length array yields null rather than an empty array, so callers see null both
            // for an absent list and for an empty one.
            if (length > 0) {
                EncodedStringValueWrapper[] encodedStringValueWrapperArr = new EncodedStringValueWrapper[length];
                for (int i = 0; i < length; i++) {
                    EncodedStringValueWrapper encodedStringValueWrapper = new EncodedStringValueWrapper();
                    // Each wrapper holds the element taken from the array itself, not a copy, so
                    // the wrappers share their values with the PDU that produced the array.
                    encodedStringValueWrapper.setEncodedStringValue(encodedStringValueArr[i]);
                    encodedStringValueWrapperArr[i] = encodedStringValueWrapper;
                }
                return encodedStringValueWrapperArr;
            }
            return null;
        }

        /**
         * Builds a fresh EncodedStringValue for each string through the String constructor, with
         * the charset chosen by the library.
         */
        public static EncodedStringValueWrapper[] encodeStrings(String[] strArr) {
            if (strArr == null) {
                return null;
            }
            int length = strArr.length;
            // As in the Object[] overload, an empty input array returns null.
            if (length > 0) {
                EncodedStringValueWrapper[] encodedStringValueWrapperArr = new EncodedStringValueWrapper[length];
                for (int i = 0; i < length; i++) {
                    encodedStringValueWrapperArr[i] = new EncodedStringValueWrapper(strArr[i]);
                }
                return encodedStringValueWrapperArr;
            }
            return null;
        }

        /**
         * Unwraps each element in order into a new array of the same length and lets the library
         * join them. A null array throws NullPointerException, and a wrapper without an inner
         * value adds a null element.
         */
        public static String concat(EncodedStringValueWrapper[] encodedStringValueWrapperArr) {
            int length = encodedStringValueWrapperArr.length;
            EncodedStringValue[] encodedStringValueArr = new EncodedStringValue[length];
            for (int i = 0; i < length; i++) {
                encodedStringValueArr[i] = encodedStringValueWrapperArr[i].getInnerEncodedStringValue();
            }
            return EncodedStringValue.concat(encodedStringValueArr);
        }

        /**
         * Takes Object and casts it, so passing anything other than an EncodedStringValue fails
         * here with ClassCastException rather than later.
         */
        public void setEncodedStringValue(Object obj) {
            this.mEncodedStringValue = (EncodedStringValue) obj;
        }

        public EncodedStringValue getInnerEncodedStringValue() {
            return this.mEncodedStringValue;
        }

        /**
         * Reads straight from the inner value, so the no-argument constructor must be followed by
         * setEncodedStringValue first.
         */
        public int getCharacterSet() {
            return this.mEncodedStringValue.getCharacterSet();
        }

        public String getString() {
            return this.mEncodedStringValue.getString();
        }
    }

    /**
     * Base of all PDU wrappers. mGenericPdu is the state every subclass shares, and each subclass
     * casts it to its own PDU type on each access, so a wrapper holding the wrong type fails with
     * ClassCastException on that access.
     */
    public static class GenericPduWrapper {
        protected GenericPdu mGenericPdu;

        /**
         * The cast runs here, so a non-PDU argument fails at construction.
         */
        public GenericPduWrapper(Object obj) {
            this.mGenericPdu = (GenericPdu) obj;
        }

        /**
         * Leaves mGenericPdu null, so any accessor throws NullPointerException until a subclass
         * constructor assigns it.
         */
        public GenericPduWrapper() {
        }

        public GenericPdu getInnerPdu() {
            return this.mGenericPdu;
        }

        /**
         * Stores the wrapper's inner value, not the wrapper, in the PDU. A wrapper whose inner
         * value is unset therefore passes null through.
         */
        public void setFrom(EncodedStringValueWrapper encodedStringValueWrapper) {
            this.mGenericPdu.setFrom(encodedStringValueWrapper.getInnerEncodedStringValue());
        }

        public void setMessageType(int i) throws Exception {
            this.mGenericPdu.setMessageType(i);
        }

        public int getMessageType() {
            return this.mGenericPdu.getMessageType();
        }

        /**
         * Builds a new wrapper on each call around the PDU's own from-value, and returns null when
         * the PDU has none. Two calls therefore give distinct wrappers over the same value.
         */
        public EncodedStringValueWrapper getFrom() {
            if (this.mGenericPdu.getFrom() != null) {
                EncodedStringValueWrapper encodedStringValueWrapper = new EncodedStringValueWrapper();
                encodedStringValueWrapper.setEncodedStringValue(this.mGenericPdu.getFrom());
                return encodedStringValueWrapper;
            }
            return null;
        }

        public EncodedStringValueWrapper getSubject() {
            if (this.mGenericPdu.getSubject() != null) {
                EncodedStringValueWrapper encodedStringValueWrapper = new EncodedStringValueWrapper();
                encodedStringValueWrapper.setEncodedStringValue(this.mGenericPdu.getSubject());
                return encodedStringValueWrapper;
            }
            return null;
        }
    }

    /**
     * Adds the multimedia fields (recipients, subject, body, date, priority). Every method casts
     * mGenericPdu to MultimediaMessagePdu at call time.
     */
    public static class MultimediaMessagePduWrapper extends GenericPduWrapper {
        /**
         * Starts from an empty library MultimediaMessagePdu that callers fill through the setters.
         */
        public MultimediaMessagePduWrapper() {
            this.mGenericPdu = new MultimediaMessagePdu();
        }

        /**
         * Casts only to GenericPdu, so a PDU that is not a MultimediaMessagePdu passes
         * construction and then fails at the first multimedia accessor.
         */
        public MultimediaMessagePduWrapper(Object obj) {
            this.mGenericPdu = (GenericPdu) obj;
        }

        /**
         * Adds the address's inner value to the PDU's Cc list.
         */
        public void addCc(EncodedStringValueWrapper encodedStringValueWrapper) {
            ((MultimediaMessagePdu) this.mGenericPdu).addCc(encodedStringValueWrapper.getInnerEncodedStringValue());
        }

        /**
         * Hands the inner PduBody itself to the PDU, so later part changes made through the same
         * PduBodyWrapper show up in this PDU.
         */
        public void setBody(PduBodyWrapper pduBodyWrapper) {
            ((MultimediaMessagePdu) this.mGenericPdu).setBody(pduBodyWrapper.getBody());
        }

        public void setSubject(EncodedStringValueWrapper encodedStringValueWrapper) {
            ((MultimediaMessagePdu) this.mGenericPdu).setSubject(encodedStringValueWrapper.getInnerEncodedStringValue());
        }

        public long getDate() {
            return ((MultimediaMessagePdu) this.mGenericPdu).getDate();
        }

        /**
         * Returns null when the PDU has no body. Otherwise it returns a new wrapper over the PDU's
         * own PduBody, so parts added through it change this PDU.
         */
        public PduBodyWrapper getBody() {
            PduBody body = ((MultimediaMessagePdu) this.mGenericPdu).getBody();
            if (body == null) {
                return null;
            }
            return new PduBodyWrapper(body);
        }

        /**
         * Goes through encodeStrings(Object[]), so an empty recipient list is reported as null.
         */
        public EncodedStringValueWrapper[] getTo() {
            return EncodedStringValueWrapper.encodeStrings(((MultimediaMessagePdu) this.mGenericPdu).getTo());
        }

        public EncodedStringValueWrapper[] getCc() {
            return EncodedStringValueWrapper.encodeStrings(((MultimediaMessagePdu) this.mGenericPdu).getCc());
        }

        public int getPriority() {
            return ((MultimediaMessagePdu) this.mGenericPdu).getPriority();
        }

        public EncodedStringValueWrapper getSubject() {
            if (this.mGenericPdu.getSubject() != null) {
                EncodedStringValueWrapper encodedStringValueWrapper = new EncodedStringValueWrapper();
                encodedStringValueWrapper.setEncodedStringValue(this.mGenericPdu.getSubject());
                return encodedStringValueWrapper;
            }
            return null;
        }
    }

    /**
     * Wrapper for an outgoing send request. Methods are redeclared with SendReq casts, so a
     * wrapper holding a different PDU type fails at each call.
     */
    public static class SendReqWrapper extends MultimediaMessagePduWrapper {
        public SendReqWrapper() {
            this.mGenericPdu = new SendReq();
        }

        /**
         * Unlike MultimediaMessagePduWrapper, this casts to SendReq at construction, so a
         * mismatched PDU is rejected immediately.
         */
        public SendReqWrapper(Object obj) {
            this.mGenericPdu = (SendReq) obj;
        }

        public byte[] getTransactionId() {
            return ((SendReq) this.mGenericPdu).getTransactionId();
        }

        /**
         * Same null-or-wrapper rule as the inherited getBody, but reached through a SendReq cast.
         */
        public PduBodyWrapper getBody() {
            PduBody body = ((SendReq) this.mGenericPdu).getBody();
            if (body == null) {
                return null;
            }
            return new PduBodyWrapper(body);
        }

        public long getDate() {
            return ((SendReq) this.mGenericPdu).getDate();
        }

        /**
         * Copies each wrapper's inner value into a new array of equal length before handing it to
         * the PDU. A null array throws NullPointerException, and an unset wrapper becomes a null
         * entry.
         */
        public void setBcc(EncodedStringValueWrapper[] encodedStringValueWrapperArr) {
            int length = encodedStringValueWrapperArr.length;
            EncodedStringValue[] encodedStringValueArr = new EncodedStringValue[length];
            for (int i = 0; i < length; i++) {
                encodedStringValueArr[i] = encodedStringValueWrapperArr[i].getInnerEncodedStringValue();
            }
            ((SendReq) this.mGenericPdu).setBcc(encodedStringValueArr);
        }

        public void setFrom(EncodedStringValueWrapper encodedStringValueWrapper) {
            this.mGenericPdu.setFrom(encodedStringValueWrapper.getInnerEncodedStringValue());
        }

        /**
         * Stores the message class as raw bytes exactly as given.
         */
        public void setMessageClass(byte[] bArr) {
            ((SendReq) this.mGenericPdu).setMessageClass(bArr);
        }

        /**
         * Exposes the inner SendReq so PduPersisterWrapper.updateHeaders can pass it to the
         * library.
         */
        public SendReq getSendReq() {
            return (SendReq) this.mGenericPdu;
        }

        public EncodedStringValueWrapper[] getTo() {
            return EncodedStringValueWrapper.encodeStrings(((SendReq) this.mGenericPdu).getTo());
        }

        public void setBody(PduBodyWrapper pduBodyWrapper) {
            ((SendReq) this.mGenericPdu).setBody(pduBodyWrapper.getBody());
        }

        public void setDate(long j) {
            ((SendReq) this.mGenericPdu).setDate(j);
        }

        /**
         * The declared Exception lets whatever the library setter throws for a rejected value
         * reach the caller unchanged, and the same holds for setPriority and setReadReport.
         */
        public void setDeliveryReport(int i) throws Exception {
            ((SendReq) this.mGenericPdu).setDeliveryReport(i);
        }

        public void setDeliveryTime(long j) {
            ((SendReq) this.mGenericPdu).setDeliveryTime(j);
        }

        public void setExpiry(long j) {
            ((SendReq) this.mGenericPdu).setExpiry(j);
        }

        public void setMessageSize(long j) {
            ((SendReq) this.mGenericPdu).setMessageSize(j);
        }

        public void setPriority(int i) throws Exception {
            ((SendReq) this.mGenericPdu).setPriority(i);
        }

        public void setReadReport(int i) throws Exception {
            ((SendReq) this.mGenericPdu).setReadReport(i);
        }

        public void setReserved(long j) {
            ((SendReq) this.mGenericPdu).setReserved(j);
        }

        public void setSubject(EncodedStringValueWrapper encodedStringValueWrapper) {
            ((SendReq) this.mGenericPdu).setSubject(encodedStringValueWrapper.getInnerEncodedStringValue());
        }

        public EncodedStringValueWrapper[] getBcc() {
            return EncodedStringValueWrapper.encodeStrings(((SendReq) this.mGenericPdu).getBcc());
        }

        /**
         * Converts the wrappers exactly as setBcc does and replaces the PDU's To list with the
         * resulting array.
         */
        public void setTo(EncodedStringValueWrapper[] encodedStringValueWrapperArr) {
            int length = encodedStringValueWrapperArr.length;
            EncodedStringValue[] encodedStringValueArr = new EncodedStringValue[length];
            for (int i = 0; i < length; i++) {
                encodedStringValueArr[i] = encodedStringValueWrapperArr[i].getInnerEncodedStringValue();
            }
            ((SendReq) this.mGenericPdu).setTo(encodedStringValueArr);
        }
    }

    /**
     * Wrapper for the response sent back after a notification. The no-argument constructor leaves
     * mGenericPdu null.
     */
    public static class NotifyRespIndWrapper extends GenericPduWrapper {
        public NotifyRespIndWrapper() {
        }

        public NotifyRespIndWrapper(Object obj) {
            this.mGenericPdu = (NotifyRespInd) obj;
        }

        /**
         * Arguments pass to the library constructor in the same order, and its exceptions
         * propagate.
         */
        public NotifyRespIndWrapper(int i, byte[] bArr, int i2) throws Exception, IOException {
            this.mGenericPdu = new NotifyRespInd(i, bArr, i2);
        }

        public NotifyRespIndWrapper(int i, byte[] bArr, int i2, int i3) throws Exception, IOException {
            this.mGenericPdu = new NotifyRespInd(i, bArr, i2, i3);
        }

        /**
         * Casts on each call, so it only works when the wrapper was built from a NotifyRespInd.
         */
        public NotifyRespInd getNotifyRespInd() {
            return (NotifyRespInd) this.mGenericPdu;
        }
    }

    /**
     * Can only be built around an existing RetrieveConf, such as one returned by
     * PduParserWrapper.parse or PduPersisterWrapper.load.
     */
    public static class RetrieveConfWrapper extends MultimediaMessagePduWrapper {
        public RetrieveConfWrapper(Object obj) {
            this.mGenericPdu = (RetrieveConf) obj;
        }

        public byte[] getMessageId() {
            return ((RetrieveConf) this.mGenericPdu).getMessageId();
        }

        public byte[] getTransactionId() {
            return ((RetrieveConf) this.mGenericPdu).getTransactionId();
        }

        /**
         * Redeclares the inherited getCc and getTo with a RetrieveConf cast; empty lists still
         * come back as null.
         */
        public EncodedStringValueWrapper[] getCc() {
            return EncodedStringValueWrapper.encodeStrings(((RetrieveConf) this.mGenericPdu).getCc());
        }

        /**
         * Same new-wrapper-or-null rule as GenericPduWrapper.getFrom.
         */
        public EncodedStringValueWrapper getFrom() {
            if (this.mGenericPdu.getFrom() != null) {
                EncodedStringValueWrapper encodedStringValueWrapper = new EncodedStringValueWrapper();
                encodedStringValueWrapper.setEncodedStringValue(this.mGenericPdu.getFrom());
                return encodedStringValueWrapper;
            }
            return null;
        }

        public EncodedStringValueWrapper[] getTo() {
            return EncodedStringValueWrapper.encodeStrings(((RetrieveConf) this.mGenericPdu).getTo());
        }
    }

    /**
     * Acknowledgement wrapper. The no-argument constructor leaves mGenericPdu null, while the
     * other constructors either cast an existing object or build a new AcknowledgeInd.
     */
    public static class AcknowledgeIndWrapper extends GenericPduWrapper {
        public AcknowledgeIndWrapper(Object obj) {
            this.mGenericPdu = (AcknowledgeInd) obj;
        }

        public AcknowledgeIndWrapper() {
        }

        /**
         * Forwards its arguments in order to the matching library constructor, and any exception
         * it throws reaches the caller.
         */
        public AcknowledgeIndWrapper(int i, byte[] bArr, int i2) throws Exception {
            this.mGenericPdu = new AcknowledgeInd(i, bArr, i2);
        }

        public AcknowledgeIndWrapper(int i, byte[] bArr) throws Exception {
            this.mGenericPdu = new AcknowledgeInd(i, bArr);
        }

        public void setFrom(EncodedStringValueWrapper encodedStringValueWrapper) {
            this.mGenericPdu.setFrom(encodedStringValueWrapper.getInnerEncodedStringValue());
        }
    }

    /**
     * Read-only view of a delivery report: it has no setters and only an Object constructor, which
     * casts to DeliveryInd at once.
     */
    public static class DeliveryIndWrapper extends GenericPduWrapper {
        public byte[] getMessageId() {
            return ((DeliveryInd) this.mGenericPdu).getMessageId();
        }

        public int getStatus() {
            return ((DeliveryInd) this.mGenericPdu).getStatus();
        }

        public DeliveryIndWrapper(Object obj) {
            this.mGenericPdu = (DeliveryInd) obj;
        }

        /**
         * Returns null for both an absent and an empty recipient list, through
         * encodeStrings(Object[]).
         */
        public EncodedStringValueWrapper[] getTo() {
            return EncodedStringValueWrapper.encodeStrings(((DeliveryInd) this.mGenericPdu).getTo());
        }
    }

    /**
     * Read-only view of a read-status report; the constructor casts to ReadOrigInd at
     * construction.
     */
    public static class ReadOrigIndWrapper extends GenericPduWrapper {
        public ReadOrigIndWrapper(Object obj) {
            this.mGenericPdu = (ReadOrigInd) obj;
        }

        public byte[] getMessageId() {
            return ((ReadOrigInd) this.mGenericPdu).getMessageId();
        }

        public int getReadStatus() {
            return ((ReadOrigInd) this.mGenericPdu).getReadStatus();
        }
    }

    /**
     * Wrapper for a read report. It can be built from parts or cast from an existing ReadRecInd.
     */
    public static class ReadRecIndWrapper extends GenericPduWrapper {
        public ReadRecIndWrapper() {
        }

        /**
         * The whole recipient array is unwrapped before the PDU exists, so a null array throws
         * NullPointerException and no PDU is created. The message id and both ints go to the
         * library constructor unchanged.
         */
        public ReadRecIndWrapper(EncodedStringValueWrapper encodedStringValueWrapper, byte[] bArr, int i, int i2, EncodedStringValueWrapper[] encodedStringValueWrapperArr) throws Exception {
            int length = encodedStringValueWrapperArr.length;
            EncodedStringValue[] encodedStringValueArr = new EncodedStringValue[length];
            for (int i3 = 0; i3 < length; i3++) {
                encodedStringValueArr[i3] = encodedStringValueWrapperArr[i3].getInnerEncodedStringValue();
            }
            this.mGenericPdu = new ReadRecInd(encodedStringValueWrapper.getInnerEncodedStringValue(), bArr, i, i2, encodedStringValueArr);
        }

        public ReadRecIndWrapper(Object obj) {
            this.mGenericPdu = (ReadRecInd) obj;
        }

        /**
         * Returns a new wrapper around the subject, or null when the PDU has none.
         */
        public EncodedStringValueWrapper getSubject() {
            if (this.mGenericPdu.getSubject() != null) {
                EncodedStringValueWrapper encodedStringValueWrapper = new EncodedStringValueWrapper();
                encodedStringValueWrapper.setEncodedStringValue(this.mGenericPdu.getSubject());
                return encodedStringValueWrapper;
            }
            return null;
        }

        public void setFrom(EncodedStringValueWrapper encodedStringValueWrapper) {
            this.mGenericPdu.setFrom(encodedStringValueWrapper.getInnerEncodedStringValue());
        }
    }

    /**
     * Wrapper for the reply to a send request. The no-argument form creates an empty SendConf, and
     * the Object form casts at construction.
     */
    public static class SendConfWrapper extends GenericPduWrapper {
        public SendConfWrapper() throws Exception {
            this.mGenericPdu = new SendConf();
        }

        public SendConfWrapper(Object obj) throws Exception {
            this.mGenericPdu = (SendConf) obj;
        }

        public byte[] getMessageId() {
            return ((SendConf) this.mGenericPdu).getMessageId();
        }

        public int getResponseStatus() {
            return ((SendConf) this.mGenericPdu).getResponseStatus();
        }

        public byte[] getTransactionId() {
            return ((SendConf) this.mGenericPdu).getTransactionId();
        }
    }

    /**
     * Wrapper for an incoming notification; the constructor casts to NotificationInd at
     * construction.
     */
    public static class NotificationIndWrapper extends GenericPduWrapper {
        public NotificationIndWrapper(Object obj) {
            this.mGenericPdu = (NotificationInd) obj;
        }

        /**
         * Returns the content location as raw bytes, the same form setContentLocation stores.
         */
        public byte[] getContentLocation() {
            return ((NotificationInd) this.mGenericPdu).getContentLocation();
        }

        /**
         * Returns the expiry and message size as the library stores them, with no unit conversion.
         */
        public long getExpiry() {
            return ((NotificationInd) this.mGenericPdu).getExpiry();
        }

        public EncodedStringValueWrapper getFrom() {
            if (this.mGenericPdu.getFrom() != null) {
                EncodedStringValueWrapper encodedStringValueWrapper = new EncodedStringValueWrapper();
                encodedStringValueWrapper.setEncodedStringValue(this.mGenericPdu.getFrom());
                return encodedStringValueWrapper;
            }
            return null;
        }

        public long getMessageSize() {
            return ((NotificationInd) this.mGenericPdu).getMessageSize();
        }

        public EncodedStringValueWrapper getSubject() {
            if (this.mGenericPdu.getSubject() != null) {
                EncodedStringValueWrapper encodedStringValueWrapper = new EncodedStringValueWrapper();
                encodedStringValueWrapper.setEncodedStringValue(this.mGenericPdu.getSubject());
                return encodedStringValueWrapper;
            }
            return null;
        }

        /**
         * Returns the transaction id as raw bytes, exactly as the PDU holds it.
         */
        public byte[] getTransactionId() {
            return ((NotificationInd) this.mGenericPdu).getTransactionId();
        }

        public void setContentLocation(byte[] bArr) {
            ((NotificationInd) this.mGenericPdu).setContentLocation(bArr);
        }
    }

    /**
     * Static access to the library's PDU cache. The private constructor keeps it from being
     * instantiated.
     */
    public static class PduCacheWrapper {
        private PduCacheWrapper() {
        }

        /**
         * Both methods act on the one instance returned by PduCache.getInstance, so a purge
         * affects every user of that cache in the process.
         */
        public static void purgeAll() {
            PduCache.getInstance().purgeAll();
        }

        /**
         * Purges only the entry for the given Uri; other entries stay.
         */
        public static void purge(Uri uri) {
            PduCache.getInstance().purge(uri);
        }
    }

    /**
     * Wraps one library PduPart. Every accessor forwards to that same object, so changes made here
     * show up in any body holding the part.
     */
    public static class PduPartWrapper {
        protected PduPart mPduPart;

        /**
         * Keeps the given part by reference. The lookup methods of PduBodyWrapper use this, so
         * their wrappers edit parts still inside the body.
         */
        public PduPartWrapper(PduPart pduPart) {
            this.mPduPart = pduPart;
        }

        /**
         * Ends with a fresh empty PduPart that callers fill through the setters before adding it
         * to a body.
         */
        public PduPartWrapper() {
            this.mPduPart = null;
            this.mPduPart = new PduPart();
        }

        public PduPart getInnerPart() {
            return this.mPduPart;
        }

        public void setFilename(byte[] bArr) {
            this.mPduPart.setFilename(bArr);
        }

        public void setCharset(int i) {
            this.mPduPart.setCharset(i);
        }

        public int getCharset() {
            return this.mPduPart.getCharset();
        }

        public void setContentId(byte[] bArr) {
            this.mPduPart.setContentId(bArr);
        }

        public void setContentLocation(byte[] bArr) {
            this.mPduPart.setContentLocation(bArr);
        }

        /**
         * Forwards to the library, which derives the returned location string from the part's own
         * fields.
         */
        public String generateLocation() {
            return this.mPduPart.generateLocation();
        }

        public void setContentTransferEncoding(byte[] bArr) {
            this.mPduPart.setContentTransferEncoding(bArr);
        }

        public void setContentType(byte[] bArr) {
            this.mPduPart.setContentType(bArr);
        }

        public byte[] getContentId() {
            return this.mPduPart.getContentId();
        }

        public byte[] getContentLocation() {
            return this.mPduPart.getContentLocation();
        }

        public byte[] getContentTransferEncoding() {
            return this.mPduPart.getContentTransferEncoding();
        }

        public byte[] getContentType() {
            return this.mPduPart.getContentType();
        }

        /**
         * Returns the data held in memory. getDataUri covers parts whose content is referenced by
         * Uri instead.
         */
        public byte[] getData() {
            return this.mPduPart.getData();
        }

        public Uri getDataUri() {
            return this.mPduPart.getDataUri();
        }

        public byte[] getFilename() {
            return this.mPduPart.getFilename();
        }

        public byte[] getName() {
            return this.mPduPart.getName();
        }

        public void setData(byte[] bArr) {
            this.mPduPart.setData(bArr);
        }

        public void setDataUri(Uri uri) {
            this.mPduPart.setDataUri(uri);
        }

        public void setName(byte[] bArr) {
            this.mPduPart.setName(bArr);
        }

        public byte[] getContentDisposition() {
            return this.mPduPart.getContentDisposition();
        }

        public void setContentDisposition(byte[] bArr) {
            this.mPduPart.setContentDisposition(bArr);
        }
    }

    /**
     * Wraps one library PduBody. Parts go in and come out as PduPartWrapper objects that share the
     * underlying PduPart instances.
     */
    public static class PduBodyWrapper {
        protected PduBody mPduBody;

        /**
         * Inserts the unwrapped part at the given index, whereas the single-argument form adds
         * without an index and returns the library's boolean result.
         */
        public void addPart(int i, PduPartWrapper pduPartWrapper) {
            this.mPduBody.addPart(i, pduPartWrapper.getInnerPart());
        }

        public boolean addPart(PduPartWrapper pduPartWrapper) {
            return this.mPduBody.addPart(pduPartWrapper.getInnerPart());
        }

        public PduBodyWrapper() {
            this.mPduBody = new PduBody();
        }

        /**
         * Casts the argument, so anything other than a PduBody fails with ClassCastException here.
         */
        public PduBodyWrapper(Object obj) {
            this.mPduBody = (PduBody) obj;
        }

        public PduBody getBody() {
            return this.mPduBody;
        }

        /**
         * Returns null when the library has no part at that index. Otherwise each call returns a
         * new wrapper over the same part, so compare parts by getInnerPart rather than by wrapper
         * identity.
         */
        public PduPartWrapper getPart(int i) {
            PduPart part = this.mPduBody.getPart(i);
            if (part == null) {
                return null;
            }
            return new PduPartWrapper(part);
        }

        /**
         * Like the other lookups below, this turns a library null into null and wraps a match by
         * reference.
         */
        public PduPartWrapper getPartByContentId(String str) {
            PduPart partByContentId = this.mPduBody.getPartByContentId(str);
            if (partByContentId == null) {
                return null;
            }
            return new PduPartWrapper(partByContentId);
        }

        public PduPartWrapper getPartByContentLocation(String str) {
            PduPart partByContentLocation = this.mPduBody.getPartByContentLocation(str);
            if (partByContentLocation == null) {
                return null;
            }
            return new PduPartWrapper(partByContentLocation);
        }

        public PduPartWrapper getPartByFileName(String str) {
            PduPart partByFileName = this.mPduBody.getPartByFileName(str);
            if (partByFileName == null) {
                return null;
            }
            return new PduPartWrapper(partByFileName);
        }

        public PduPartWrapper getPartByName(String str) {
            PduPart partByName = this.mPduBody.getPartByName(str);
            if (partByName == null) {
                return null;
            }
            return new PduPartWrapper(partByName);
        }

        public int getPartsNum() {
            return this.mPduBody.getPartsNum();
        }
    }

    /**
     * Turns a PDU wrapper into encoded bytes. The no-argument constructor leaves mPduComposer
     * null, so make then throws NullPointerException.
     */
    public static class PduComposerWrapper {
        protected PduComposer mPduComposer;

        public byte[] make() {
            return this.mPduComposer.make();
        }

        public PduComposerWrapper() {
        }

        /**
         * Builds the composer from the inner PDU object, not a copy of it.
         */
        public PduComposerWrapper(Context context, GenericPduWrapper genericPduWrapper) {
            this.mPduComposer = new PduComposer(context, genericPduWrapper.getInnerPdu());
        }
    }

    /**
     * Parses raw PDU bytes into the matching typed wrapper. The constructor picks a library
     * constructor by reflection, and parse then builds the typed wrapper.
     */
    public static class PduParserWrapper {
        /**
         * Fully qualified library class name handed to Class.forName for the reflective lookup.
         */
        private static final String PDUPARSER_CLASS = "com.google.android.mms.pdu.PduParser";
        protected PduParser mPduParser;

        // The parser constructor differs between platform versions, so it is looked up reflectively.
        public PduParserWrapper(byte[] bArr) {
            // The lookup matches parameter types exactly, so the first attempt asks for a
            // constructor declared as (byte[], boolean) with the primitive flag. Only when
            // that lookup throws NoSuchMethodException is the byte[]-only constructor tried, so at
            // most one of the two constructor variables ends up non-null.
            Class[] parameterTypes = new Class[2];
            // The chained assignment stores byte[].class both in the first parameter slot and in a
            // local, which the single-argument lookup reuses.
            Class byteArrayClass = parameterTypes[0] = byte[].class;
            parameterTypes[1] = boolean.class;
            Constructor singleArgConstructor = null;
            Constructor twoArgConstructor;
            try {
                Class<?> parserClass = Class.forName(PDUPARSER_CLASS);
                try {
                    twoArgConstructor = parserClass.getDeclaredConstructor(parameterTypes);
                } catch (NoSuchMethodException e) {
                    // Fall back to the constructor that takes only the PDU bytes
                    try {
                        singleArgConstructor = parserClass.getDeclaredConstructor(byteArrayClass);
                        twoArgConstructor = null;
                    } catch (NoSuchMethodException e2) {
                        e2.printStackTrace();
                        twoArgConstructor = null;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    twoArgConstructor = null;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                twoArgConstructor = null;
            }
            // The single-argument constructor wins when set. That only happens after the
            // two-argument lookup has failed, so both branches never run for the same call.
            if (singleArgConstructor != null) {
                try {
                    // Wrapping the bytes in an Object[] makes the whole array the constructor's
                    // single argument.
                    this.mPduParser = (PduParser) singleArgConstructor.newInstance(new Object[]{bArr});
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else if (twoArgConstructor != null) {
                Object[] args = new Object[2];
                args[0] = bArr;
                // Reads a boolean carrier setting, defaulting to true when it is absent. This
                // happens outside the try, so an exception here leaves the constructor instead of
                // being caught below.
                boolean supportContentDisposition = SmsManager.getDefault().getCarrierConfigValues()
                        .getBoolean("supportMmsContentDisposition", true);
                try {
                    // The primitive is autoboxed to Boolean, and newInstance unboxes it for the
                    // constructor's boolean parameter.
                    args[1] = supportContentDisposition;
                    this.mPduParser = (PduParser) twoArgConstructor.newInstance(args);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Leaves mPduParser null, so parse on such an instance throws NullPointerException.
         */
        public PduParserWrapper() {
        }

        /**
         * Asks the library to parse, then picks the wrapper class from the message-type value. For
         * example, bytes whose type reads 132 come back as a RetrieveConfWrapper, which callers
         * can cast to reach getMessageId.
         */
        public GenericPduWrapper parse() throws Exception {
            // A null result from the library would fail at getMessageType below with
            // NullPointerException.
            GenericPdu parse = this.mPduParser.parse();
            int messageType = parse.getMessageType();
            switch (messageType) {
                case 128:
                    return new SendReqWrapper(parse);
                case 129:
                    return new SendConfWrapper(parse);
                case 130:
                    return new NotificationIndWrapper(parse);
                case 131:
                    return new NotifyRespIndWrapper(parse);
                case 132:
                    return new RetrieveConfWrapper(parse);
                case 133:
                    return new AcknowledgeIndWrapper(parse);
                case 134:
                    return new DeliveryIndWrapper(parse);
                case 135:
                    return new ReadRecIndWrapper(parse);
                case 136:
                    return new ReadOrigIndWrapper(parse);
                // Any type outside 128 to 136 is rejected with an Exception that names the number.
                default:
                    throw new Exception("Unrecognized PDU type = " + messageType);
            }
        }
    }

    /**
     * Stores, loads and moves PDUs through the library persister. Each method unwraps its wrapper
     * arguments and passes every other argument in the same order.
     */
    public static class PduPersisterWrapper {
        protected PduPersister mPduPersister;

        /**
         * Gets the persister from the library's static factory for the given context. The
         * no-argument constructor leaves it null, so every method then throws
         * NullPointerException.
         */
        public PduPersisterWrapper(Context context) {
            this.mPduPersister = PduPersister.getPduPersister(context);
        }

        public PduPersisterWrapper() {
        }

        /**
         * Forwards the inner part, the long and the map unchanged, and returns the library's Uri.
         */
        public Uri persistPart(PduPartWrapper pduPartWrapper, long j, HashMap hashMap) throws Exception {
            return this.mPduPersister.persistPart(pduPartWrapper.getInnerPart(), j, hashMap);
        }

        /**
         * Like each persist overload, this passes the inner PDU and all other arguments to the
         * library overload with the same parameter list, and returns its Uri.
         */
        public Uri persist(GenericPduWrapper genericPduWrapper, int i, Uri uri, boolean z, boolean z2, HashMap hashMap, boolean z3, boolean z4) throws Exception {
            return this.mPduPersister.persist(genericPduWrapper.getInnerPdu(), i, uri, z, z2, hashMap, z3, z4);
        }

        public Uri persist(GenericPduWrapper genericPduWrapper, Uri uri, boolean z, boolean z2, HashMap hashMap, boolean z3, boolean z4) throws Exception {
            return this.mPduPersister.persist(genericPduWrapper.getInnerPdu(), uri, z, z2, hashMap, z3, z4);
        }

        /**
         * Takes only send requests: the SendReq reaches the library through getSendReq.
         */
        public void updateHeaders(Uri uri, SendReqWrapper sendReqWrapper, int i) {
            this.mPduPersister.updateHeaders(uri, sendReqWrapper.getSendReq(), i);
        }

        /**
         * Loads by Uri and wraps the result the same way parse does, except that 129 has no case
         * here, so a loaded PDU of that type reaches the default and throws.
         */
        public GenericPduWrapper load(Uri uri) throws Exception {
            GenericPdu load = this.mPduPersister.load(uri);
            int messageType = load.getMessageType();
            switch (messageType) {
                case 128:
                    return new SendReqWrapper(load);
                case 130:
                    return new NotificationIndWrapper(load);
                case 131:
                    return new NotifyRespIndWrapper(load);
                case 132:
                    return new RetrieveConfWrapper(load);
                case 133:
                    return new AcknowledgeIndWrapper(load);
                case 134:
                    return new DeliveryIndWrapper(load);
                case 135:
                    return new ReadRecIndWrapper(load);
                case 136:
                    return new ReadOrigIndWrapper(load);
                default:
                    throw new Exception("Unrecognized PDU type = " + messageType);
            }
        }

        /**
         * Both conversions are static and need no persister instance.
         */
        public static byte[] getBytes(String str) {
            return PduPersister.getBytes(str);
        }

        public static String toIsoString(byte[] bArr) {
            return PduPersister.toIsoString(bArr);
        }

        public Uri persist(GenericPduWrapper genericPduWrapper, Uri uri) throws Exception {
            return this.mPduPersister.persist(genericPduWrapper.getInnerPdu(), uri);
        }

        public Uri persist(GenericPduWrapper genericPduWrapper, Uri uri, boolean z) throws Exception {
            return this.mPduPersister.persist(genericPduWrapper.getInnerPdu(), uri, z);
        }

        public Uri persist(GenericPduWrapper genericPduWrapper, int i, Uri uri) throws Exception {
            return this.mPduPersister.persist(genericPduWrapper.getInnerPdu(), i, uri);
        }

        public void updateHeaders(Uri uri, SendReqWrapper sendReqWrapper) {
            this.mPduPersister.updateHeaders(uri, sendReqWrapper.getSendReq());
        }

        public Uri persist(GenericPduWrapper genericPduWrapper, int i, Uri uri, boolean z) throws Exception {
            return this.mPduPersister.persist(genericPduWrapper.getInnerPdu(), i, uri, z);
        }

        /**
         * The caller owns the returned Cursor and must close it.
         */
        public Cursor getPendingMessages(long j) {
            return this.mPduPersister.getPendingMessages(j);
        }

        public Cursor getPendingMessages(int i, long j) {
            return this.mPduPersister.getPendingMessages(i, j);
        }

        /**
         * Passes the inner PduBody, so the parts stored are the same objects the wrapper holds.
         */
        public void updateParts(Uri uri, PduBodyWrapper pduBodyWrapper, HashMap hashMap) throws Exception {
            this.mPduPersister.updateParts(uri, pduBodyWrapper.getBody(), hashMap);
        }

        /**
         * Returns the Uri the library reports for the moved message.
         */
        public Uri move(Uri uri, Uri uri2) throws Exception {
            return this.mPduPersister.move(uri, uri2);
        }

        public Uri persist(GenericPduWrapper genericPduWrapper, Uri uri, boolean z, boolean z2, HashMap hashMap) throws Exception {
            return this.mPduPersister.persist(genericPduWrapper.getInnerPdu(), uri, z, z2, hashMap);
        }

        public Uri persist(GenericPduWrapper genericPduWrapper, Uri uri, int i, int i2) throws Exception {
            return this.mPduPersister.persist(genericPduWrapper.getInnerPdu(), uri, i, i2);
        }
    }
}
