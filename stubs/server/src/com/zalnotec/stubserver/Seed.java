/*
 * Part of the stub server that stands in for the vendor's web API (see StubServer).
 * Data classes for the seed file (data/stubserver/seed.json) and for the in-memory state built
 * from it. Gson fills them by field name; the server then changes them in place.
 */
package com.zalnotec.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {
    List<Factory> factories = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    Map<String, Family> families = new LinkedHashMap<>();
    List<Product> products = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Demand> demands = new ArrayList<>();
    List<Demand> collections = new ArrayList<>();
    List<Inquiry> inquiries = new ArrayList<>();
    List<Email> emails = new ArrayList<>();

    static final class Factory {
        String FacId, Name, Address, Tel, Mobile, SalesEmail, Province, City, County, EmailTemplate;
        List<Img> AdverImages = new ArrayList<>(), ClassImages = new ArrayList<>();
        Img AppdownImage;
        List<Version> Versions = new ArrayList<>();
    }

    static final class Img {
        String Type, Url, Key;
        int Seq;
    }

    static final class Version {
        String Version, File, UpdatedContent;
    }

    /** A category (top level) or a series (in Trees); Filters are the category's filter groups. */
    static final class Category {
        int NodeID;
        String NodeName;
        List<Category> Trees = new ArrayList<>();
        List<FilterGroup> Filters = new ArrayList<>();
    }

    static final class FilterGroup {
        int ID;
        String Code, Name;
        List<FilterValue> Values = new ArrayList<>();
    }

    static final class FilterValue {
        int ID;
        String Value;
    }

    /** How a product's model code is put together: type (code prefix) then one segment a parameter. */
    static final class Family {
        List<TypeDef> Types = new ArrayList<>();
        List<ParamDef> Params = new ArrayList<>();
    }

    static final class TypeDef {
        String TypeID, Suffix, TypeDesc;
    }

    /** ParamValueType: N number option, S option with text, K extra option, R range, F free input. */
    static final class ParamDef {
        String ParamID, ParamName, ParamDesc, ParamValueType, ParamUnit, Prefix;
        double ParamPrecision;
        int MaxLenght;
        List<OptionDef> Options = new ArrayList<>();
        List<String> ParamSpecOption;
    }

    static final class OptionDef {
        String OptionID, OptionValue, OptionText, ToValue;
    }

    static final class Product {
        int Id, Series, ViewCount, PdfViewCount, ThreeDownCount;
        String Code, Name, Desc, Family;
        List<Integer> Recom = new ArrayList<>(), Filters = new ArrayList<>();
        boolean Show3D, HidePrice;
    }

    static final class User {
        int Id;
        String UserCode, Mobile, EMail, Password, Nickname, Company, Professional, Sex, Area, AreaName, Address;
        boolean MailIsAction;
    }

    /** A demand-list row, or (in collections) a collected model. */
    static final class Demand {
        int Id, ProductId, Count;
        String UserCode, ProductCode, CreateDate;
    }

    static final class Inquiry {
        int Id, Status, SalesId;
        String UserCode, InquiryNo, CreateDate, QuotedDate, AgreementDate, InvalidDate, InvalidRemarks;
        String SalesName, SalesContact, SalesAddress;
        double Expenses, Rate;
        boolean IsEvaluate;
        Comment Comment;
        List<Line> Lines = new ArrayList<>();
    }

    static final class Line {
        int ProductId, Count, DeliveryDay;
        String ProductCode;
        double Price;
    }

    static final class Comment {
        int StarLevel;
        String ServiceEvaluate, EvaluateContext, Date;
    }

    static final class Email {
        int Id, ProductId, Status;
        String UserCode, Title, Content, ProductCode, FileType, Date, SendDate, Error;
        List<String> EMails = new ArrayList<>();
    }
}
