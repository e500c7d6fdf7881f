package com.obvivex.emmsdk.base.model;

/** A contact of the device's address book as reported to the EMM: name, numbers, e-mails, company. */
public class DeviceContact {
    private String name;
    private String telephone;
    private String email;
    private String company;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The numbers, comma separated. */
    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /** The e-mail addresses, comma separated. */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
