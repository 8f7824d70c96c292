/*
 * Holds a person's or company's name, postal address, account type and tax number as plain strings
 * with getters and setters. There is no validation or defaulting: each getter returns null until
 * its setter is called, and setters accept null or blank values unchanged.
 */
package com.bravirio.de.model;

public class AccountDetails {

    /**
     * Every field is free text; nothing here limits gender, country or account type to a set of
     * values.
     */
    private String gender;
    private String lastName;
    private String firstName;
    private String street;
    private String streetNumber;
    private String postalCode;
    private String city;
    private String country;
    /**
     * Account type, company name and tax number are stored next to the personal fields, and the
     * class sets no rule on which of them must be filled.
     */
    private String accountType;
    private String companyName;
    private String taxNumber;

    public String getAccountType() {
        return accountType;
    }

    public String getCity() {
        return city;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountry() {
        return country;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

}
