-- Registration records of the business resources that the indexer runs.
CREATE TABLE IF NOT EXISTS T_FTS_Resource (FID VARCHAR(44) PRIMARY KEY, FClassName VARCHAR(255) NOT NULL,
  FLastRunTime TIMESTAMP);
