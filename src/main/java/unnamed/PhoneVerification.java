/*
 * Public, mutable pair of a verification code and a phone number; both are null after the empty
 * constructor.
 */
package unnamed;

public class PhoneVerification {

    public String code;

    public String phone;

    public PhoneVerification() {
    }

    public PhoneVerification(String verificationCode, String mobilePhone) {
        code = verificationCode;
        phone = mobilePhone;
    }
}
