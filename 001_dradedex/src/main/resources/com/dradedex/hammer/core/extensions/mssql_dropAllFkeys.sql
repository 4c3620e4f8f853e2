-- Drops every foreign key constraint that references the table named by the parameter, so that
-- the table can be dropped while the tables referring to it remain. Runs as one batch.
SET NOCOUNT ON;
DECLARE @table INT = OBJECT_ID(?);
DECLARE @sql NVARCHAR(MAX) = N'';
SELECT @sql = @sql + N'ALTER TABLE ' + QUOTENAME(OBJECT_SCHEMA_NAME(fk.parent_object_id)) + N'.'
    + QUOTENAME(OBJECT_NAME(fk.parent_object_id)) + N' DROP CONSTRAINT ' + QUOTENAME(fk.name) + N'; '
FROM sys.foreign_keys fk
WHERE fk.referenced_object_id = @table;
EXEC sp_executesql @sql;
