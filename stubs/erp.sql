-- Stand-in for the ERP host's database: the tables that the module reads, made where missing.
CREATE TABLE IF NOT EXISTS T_PM_User (FID VARCHAR(44) PRIMARY KEY, FName VARCHAR(80), FDefOrgUnitID VARCHAR(44));
MERGE INTO T_PM_User KEY (FID) VALUES ('AdministratorUser00013B7DE7F', 'administrator', 'DefaultAdminOrgUnit0CCE7AED4');
CREATE TABLE IF NOT EXISTS T_BAS_Attachment (FID VARCHAR(44) PRIMARY KEY, FName VARCHAR(255), FSimpleName VARCHAR(80),
  FDisplayName VARCHAR(255), FDescription VARCHAR(4000), FFile BLOB, FType VARCHAR(80), FSize INT, FCreatorID VARCHAR(44),
  FCreateTime TIMESTAMP, FLastUpdateTime TIMESTAMP);
CREATE TABLE IF NOT EXISTS T_BAS_BoAttchAsso (FBoID VARCHAR(44), FAttachmentID VARCHAR(44));
CREATE TABLE IF NOT EXISTS t_dm_document (FID VARCHAR(44) PRIMARY KEY, FTitle VARCHAR(255), FDocMarkNumber VARCHAR(80),
  FContentType INT, FCreateTime TIMESTAMP, FLastUpdateTime TIMESTAMP, FSummary VARCHAR(4000), FTag VARCHAR(255),
  FVerComment VARCHAR(255), FAuthorID VARCHAR(44), FCategoryID VARCHAR(44));
CREATE TABLE IF NOT EXISTS t_bd_person (FID VARCHAR(44) PRIMARY KEY, FName_l2 VARCHAR(80));
CREATE TABLE IF NOT EXISTS t_dm_category (FID VARCHAR(44) PRIMARY KEY, FName_l2 VARCHAR(80));
CREATE TABLE IF NOT EXISTS T_FME_BusiDoc (FBusinessID VARCHAR(44), FDisplayName VARCHAR(255));
CREATE TABLE IF NOT EXISTS T_FME_Document (FDocumentID VARCHAR(44) PRIMARY KEY, FName VARCHAR(255), FPath VARCHAR(255),
  FDescription VARCHAR(255), FOperDate TIMESTAMP, FServerID VARCHAR(44));
CREATE TABLE IF NOT EXISTS T_FME_FtpServer (FServerID VARCHAR(44) PRIMARY KEY, FServerHost VARCHAR(80), FServerPort INT,
  FServerUser VARCHAR(80), FServerPswd VARCHAR(80));
CREATE TABLE IF NOT EXISTS T_HR_WORKEXP (FResumeBaseID VARCHAR(44), FOrgan VARCHAR(255), FOrganType VARCHAR(80),
  FIndustryType VARCHAR(80), FOrganDepartment VARCHAR(80), FPosition VARCHAR(80), FDuty VARCHAR(255),
  FDimissionReson VARCHAR(255), FRemark VARCHAR(255));
CREATE TABLE IF NOT EXISTS T_HR_EDUCATIONEXP (FResumeBaseID VARCHAR(44), FSchool VARCHAR(255), FSpecialty VARCHAR(80),
  FDiplomaID VARCHAR(44));
CREATE TABLE IF NOT EXISTS T_BD_HRDiploma (FID VARCHAR(44) PRIMARY KEY, FName_l2 VARCHAR(80));
CREATE TABLE IF NOT EXISTS T_HR_CERTIFICATE (FResumeBaseID VARCHAR(44), FName VARCHAR(255), FOrgan VARCHAR(255));
CREATE TABLE IF NOT EXISTS T_HR_TRAINEXP (FResumeBaseID VARCHAR(44), FTrainContent VARCHAR(255), FTrainOrg VARCHAR(255),
  FTrainItem VARCHAR(255));
CREATE TABLE IF NOT EXISTS T_HR_SKILL (FResumeBaseID VARCHAR(44), FName VARCHAR(255));
-- BOS queries: a table each, under the query's name, with the query's field names as columns.
CREATE TABLE IF NOT EXISTS ContentQuery (id VARCHAR(44), title VARCHAR(255), "CMColumn.name" VARCHAR(80),
  "CMClass.name" VARCHAR(80), "User.name" VARCHAR(80), keyword VARCHAR(255), summary VARCHAR(4000), status INT,
  createTime TIMESTAMP, lastUpdateTime TIMESTAMP);
CREATE TABLE IF NOT EXISTS EnrollQuery (id VARCHAR(44), number VARCHAR(80), applyDate DATE, dept VARCHAR(80),
  "entries.name" VARCHAR(80), "entries.number" VARCHAR(80), "entries.workExp" VARCHAR(255), "entries.enrollDate" DATE,
  "entries.dept" VARCHAR(80), "entries.specialty" VARCHAR(80), "entries.graduateSchool" VARCHAR(255),
  "entries.remark" VARCHAR(255), "entries.gender" VARCHAR(20), "creator.name" VARCHAR(80), createTime TIMESTAMP,
  "lastUpdateUser.name" VARCHAR(80), lastUpdateTime TIMESTAMP);
CREATE TABLE IF NOT EXISTS ResumeContextQuery (id VARCHAR(44), name VARCHAR(80), workAspect VARCHAR(255),
  evaluate VARCHAR(4000), job_1 VARCHAR(80), job_2 VARCHAR(80), job_3 VARCHAR(80), nativePlace VARCHAR(80),
  currentPlace VARCHAR(80), "creator.name" VARCHAR(80), createTime TIMESTAMP, "lastUpdateUser.name" VARCHAR(80),
  lastUpdateTime TIMESTAMP);
CREATE TABLE IF NOT EXISTS VoucherQuery (id VARCHAR(44), "entries.id" VARCHAR(44), number VARCHAR(80), bookedDate DATE,
  description VARCHAR(255), "account.name" VARCHAR(80), "entries.description" VARCHAR(255), "creator.name" VARCHAR(80),
  createTime TIMESTAMP, "lastUpdateUser.name" VARCHAR(80), lastUpdateTime TIMESTAMP);
