/*
 * Holds one student's record as a mutable bean with five String fields, one int count, three lists
 * of unknown element type, and the rest typed as plain Object. Each private field has its own
 * getter and setter, and these store or return the value with no checks, conversion or copying.
 * Nothing in the class ties fields together, so setting one never changes another. Any field left
 * unset reads as null, or as 0 for the count.
 */
package com.lordenor.padstudent.personal.bean;

import java.util.List;

/**
 * Declares no constructor, so the implicit no-argument one builds an instance whose fields are
 * null, or 0 for learningCurrencyCount.
 */
public class StudentInfoBean  {

    /**
     * The first five fields are the only ones typed String; their getters hand back exactly what
     * was last set, null included.
     */
    private String id;
    private String studentNo;
    private String name;
    private String photo;
    private String phone;
    /**
     * From here on, fields typed Object keep whatever value was stored, such as a Boolean, Number,
     * String, map or null, so a caller must test the runtime type with instanceof before casting
     * or a ClassCastException follows.
     */
    private Object isDisabled;
    private Object enrollmentGrade;
    private Object enrollmentTime;
    private Object operator;
    private Object createTime;
    private Object deleted;
    private Object isRegisted;
    private Object modifyUser;
    private Object modifyTime;
    private Object gradeDepartId;
    private Object gradeDepartName;
    private Object classIds;
    private Object delClassIds;
    private Object scoreInputStatus;
    /**
     * Primitive int, so it is never null: an unset count reads 0, which callers cannot tell apart
     * from a real zero.
     */
    private int learningCurrencyCount;
    private Object studentSex;
    private Object studentBornTime;
    private Object studentTypeId;
    private Object mobileNumberAssociated;
    private Object emergencyContact;
    private Object emergencyContactNumber;
    private Object emergencyContactRelatives;
    private Object studentSourceSchoolId;
    private Object studentSourceGradeId;
    private Object studentSourceClasses;
    private Object studentHeadOfficer;
    private Object studentHeadOffrTelephone;
    private Object referralStaff;
    private Object referrals;
    private Object urbanBranch;
    private Object studentCampus;
    private Object checkReading;
    private Object readingClass;
    private Object remark;
    private Object studentClassId;
    private Object admissionAmpus;
    private Object teacherRrainingRole;
    private Object parentName;
    /**
     * Wildcard lists: elements read back as Object, and nothing but null can be added through this
     * type.
     */
    private List<?> classNames;
    private List<?> classNameList;
    private List<?> campusNames;

    public String getId() {
        return id;
    }

    /**
     * Stores the argument unchanged; null, empty or duplicate ids are all accepted because no
     * check is made.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Kept as a String, so leading zeros survive, for example "007" stays "007" rather than
     * becoming 7.
     */
    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The photo value is returned as stored; nothing here checks it as a path or URL.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the raw Object; if it holds a Boolean, Boolean.TRUE.equals(getIsDisabled()) reads it
     * without a cast and also copes with null.
     */
    public Object getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(Object isDisabled) {
        this.isDisabled = isDisabled;
    }

    public Object getEnrollmentGrade() {
        return enrollmentGrade;
    }

    public void setEnrollmentGrade(Object enrollmentGrade) {
        this.enrollmentGrade = enrollmentGrade;
    }

    /**
     * No date parsing happens here: whatever was stored, a number or a text, comes back unchanged,
     * so formatting is left to the caller.
     */
    public Object getEnrollmentTime() {
        return enrollmentTime;
    }

    public void setEnrollmentTime(Object enrollmentTime) {
        this.enrollmentTime = enrollmentTime;
    }

    public Object getOperator() {
        return operator;
    }

    public void setOperator(Object operator) {
        this.operator = operator;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getDeleted() {
        return deleted;
    }

    public void setDeleted(Object deleted) {
        this.deleted = deleted;
    }

    /**
     * Like deleted, this flag is an Object, so null means it was never set and a non-null value
     * still needs its type checked before it is read as true or false.
     */
    public Object getIsRegisted() {
        return isRegisted;
    }

    public void setIsRegisted(Object isRegisted) {
        this.isRegisted = isRegisted;
    }

    public Object getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(Object modifyUser) {
        this.modifyUser = modifyUser;
    }

    public Object getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Object modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Object getGradeDepartId() {
        return gradeDepartId;
    }

    public void setGradeDepartId(Object gradeDepartId) {
        this.gradeDepartId = gradeDepartId;
    }

    public Object getGradeDepartName() {
        return gradeDepartName;
    }

    public void setGradeDepartName(Object gradeDepartName) {
        this.gradeDepartName = gradeDepartName;
    }

    /**
     * classIds is an Object, not a List, so a caller must check whether it is a Collection or a
     * String before iterating or splitting it.
     */
    public Object getClassIds() {
        return classIds;
    }

    public void setClassIds(Object classIds) {
        this.classIds = classIds;
    }

    public Object getDelClassIds() {
        return delClassIds;
    }

    public void setDelClassIds(Object delClassIds) {
        this.delClassIds = delClassIds;
    }

    public Object getScoreInputStatus() {
        return scoreInputStatus;
    }

    public void setScoreInputStatus(Object scoreInputStatus) {
        this.scoreInputStatus = scoreInputStatus;
    }

    public int getLearningCurrencyCount() {
        return learningCurrencyCount;
    }

    /**
     * No range check is made: a negative value such as -5 is stored and read back as -5.
     */
    public void setLearningCurrencyCount(int learningCurrencyCount) {
        this.learningCurrencyCount = learningCurrencyCount;
    }

    public Object getStudentSex() {
        return studentSex;
    }

    public void setStudentSex(Object studentSex) {
        this.studentSex = studentSex;
    }

    public Object getStudentBornTime() {
        return studentBornTime;
    }

    public void setStudentBornTime(Object studentBornTime) {
        this.studentBornTime = studentBornTime;
    }

    public Object getStudentTypeId() {
        return studentTypeId;
    }

    public void setStudentTypeId(Object studentTypeId) {
        this.studentTypeId = studentTypeId;
    }

    public Object getMobileNumberAssociated() {
        return mobileNumberAssociated;
    }

    public void setMobileNumberAssociated(Object mobileNumberAssociated) {
        this.mobileNumberAssociated = mobileNumberAssociated;
    }

    public Object getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(Object emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public Object getEmergencyContactNumber() {
        return emergencyContactNumber;
    }

    public void setEmergencyContactNumber(Object emergencyContactNumber) {
        this.emergencyContactNumber = emergencyContactNumber;
    }

    public Object getEmergencyContactRelatives() {
        return emergencyContactRelatives;
    }

    public void setEmergencyContactRelatives(Object emergencyContactRelatives) {
        this.emergencyContactRelatives = emergencyContactRelatives;
    }

    public Object getStudentSourceSchoolId() {
        return studentSourceSchoolId;
    }

    public void setStudentSourceSchoolId(Object studentSourceSchoolId) {
        this.studentSourceSchoolId = studentSourceSchoolId;
    }

    public Object getStudentSourceGradeId() {
        return studentSourceGradeId;
    }

    public void setStudentSourceGradeId(Object studentSourceGradeId) {
        this.studentSourceGradeId = studentSourceGradeId;
    }

    public Object getStudentSourceClasses() {
        return studentSourceClasses;
    }

    public void setStudentSourceClasses(Object studentSourceClasses) {
        this.studentSourceClasses = studentSourceClasses;
    }

    public Object getStudentHeadOfficer() {
        return studentHeadOfficer;
    }

    public void setStudentHeadOfficer(Object studentHeadOfficer) {
        this.studentHeadOfficer = studentHeadOfficer;
    }

    public Object getStudentHeadOffrTelephone() {
        return studentHeadOffrTelephone;
    }

    public void setStudentHeadOffrTelephone(Object studentHeadOffrTelephone) {
        this.studentHeadOffrTelephone = studentHeadOffrTelephone;
    }

    public Object getReferralStaff() {
        return referralStaff;
    }

    public void setReferralStaff(Object referralStaff) {
        this.referralStaff = referralStaff;
    }

    public Object getReferrals() {
        return referrals;
    }

    public void setReferrals(Object referrals) {
        this.referrals = referrals;
    }

    public Object getUrbanBranch() {
        return urbanBranch;
    }

    public void setUrbanBranch(Object urbanBranch) {
        this.urbanBranch = urbanBranch;
    }

    public Object getStudentCampus() {
        return studentCampus;
    }

    public void setStudentCampus(Object studentCampus) {
        this.studentCampus = studentCampus;
    }

    public Object getCheckReading() {
        return checkReading;
    }

    public void setCheckReading(Object checkReading) {
        this.checkReading = checkReading;
    }

    public Object getReadingClass() {
        return readingClass;
    }

    public void setReadingClass(Object readingClass) {
        this.readingClass = readingClass;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public Object getStudentClassId() {
        return studentClassId;
    }

    public void setStudentClassId(Object studentClassId) {
        this.studentClassId = studentClassId;
    }

    public Object getAdmissionAmpus() {
        return admissionAmpus;
    }

    public void setAdmissionAmpus(Object admissionAmpus) {
        this.admissionAmpus = admissionAmpus;
    }

    public Object getTeacherRrainingRole() {
        return teacherRrainingRole;
    }

    public void setTeacherRrainingRole(Object teacherRrainingRole) {
        this.teacherRrainingRole = teacherRrainingRole;
    }

    /**
     * Typed Object rather than String, so string methods need a type check or String.valueOf
     * first; String.valueOf on a null Object yields "null".
     */
    public Object getParentName() {
        return parentName;
    }

    public void setParentName(Object parentName) {
        this.parentName = parentName;
    }

    /**
     * Returns the field's own list reference, not a copy, so any change a caller makes through it,
     * where the list allows one, shows up in this bean.
     */
    public List<?> getClassNames() {
        return classNames;
    }

    /**
     * Keeps the caller's list reference; later edits to that list are seen here, and passing null
     * makes getClassNames return null.
     */
    public void setClassNames(List<?> classNames) {
        this.classNames = classNames;
    }

    public List<?> getClassNameList() {
        return classNameList;
    }

    public void setClassNameList(List<?> classNameList) {
        this.classNameList = classNameList;
    }

    public List<?> getCampusNames() {
        return campusNames;
    }

    /**
     * Uses the same reference semantics as the other two list setters; nothing links campusNames
     * to classNames, so their lengths may differ.
     */
    public void setCampusNames(List<?> campusNames) {
        this.campusNames = campusNames;
    }
}
