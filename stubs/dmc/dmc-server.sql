-- Stand-in for the tables of the DMC web application (the DMC server), which can't be had: the
-- tables that registerProjectWithDMCDB, forceSync and the sync after deploy, forecast and rollback
-- write to over JDBC when a project's dmcDB is a DMC database rather than a plain audit database.
-- PostgreSQL. Load it into the schema that the project's dmcDB names (see the README); the tables
-- that the command line keeps itself (projects, operations ...) it creates there on first use.
-- The one row is what the server writes when it is installed: its version, which the client
-- checks its own against, and the host name that its report links name.
CREATE TABLE dsvr_server_info (id serial PRIMARY KEY, server_version varchar(20), external_hostname varchar(255));
INSERT INTO dsvr_server_info (server_version, external_hostname) VALUES ('1.0', 'localhost');
CREATE TABLE dprj_project (id bigserial PRIMARY KEY, name varchar(255) CONSTRAINT uq_project_name UNIQUE, description text,
    project_key varchar(64) UNIQUE, project_file bytea);
CREATE TABLE dprj_project_file_history (id bigserial PRIMARY KEY, project_id bigint, checksum varchar(64), last_modified timestamp);
CREATE TABLE dprj_pipeline (id bigserial PRIMARY KEY, name varchar(255), description text, project_id bigint,
    pipeline_key varchar(64), display_order int, row_revision varchar(10), UNIQUE (project_id, pipeline_key));
CREATE TABLE dprj_environment (id bigserial PRIMARY KEY, name varchar(255), environment_key varchar(64), project_id bigint,
    row_revision varchar(10), last_executed_changesets_sync_date timestamp, UNIQUE (project_id, environment_key));
CREATE TABLE dprj_pipeline_step_type (id serial PRIMARY KEY, name varchar(64));
CREATE TABLE dprj_pipeline_step (id bigserial PRIMARY KEY, name varchar(255), environment_id bigint, pipeline_id bigint,
    type_id int, contexts text, labels text, step_order int, row_revision varchar(10), dbms varchar(20),
    UNIQUE (pipeline_id, environment_id));
CREATE TABLE dprj_deployment (id bigserial PRIMARY KEY, start_date timestamp, end_date timestamp, environment_id bigint,
    successful boolean, result_message text, report_available boolean);
CREATE TABLE dprj_forecast (LIKE dprj_deployment INCLUDING ALL);
CREATE TABLE dprj_rollback (LIKE dprj_deployment INCLUDING ALL);
CREATE TABLE dprj_deploy_packager (LIKE dprj_deployment INCLUDING ALL);
CREATE TABLE changelog_file (id bigserial PRIMARY KEY, project_id bigint UNIQUE);
CREATE TABLE changelog_file_history (id bigserial PRIMARY KEY, changelog_file_id bigint, checksum varchar(64), last_modified timestamp);
CREATE TABLE changelog_file_changeset (id bigserial PRIMARY KEY, changelog_file_id bigint, changeset_id varchar(255),
    changeset_author varchar(255), logical_filepath varchar(255), dbms text, original_filepath text, original_filename text,
    resource_filepath text, resource_filename text, file_order int, version int, version_strategy text, run_order text,
    run_always text, run_on_change text, labels text, contexts text, ignore text, comments text, row_revision varchar(10),
    UNIQUE (changelog_file_id, changeset_id, changeset_author, logical_filepath));
CREATE TABLE executed_changesets (id bigserial PRIMARY KEY, changeset_id varchar(255), changeset_author varchar(255),
    changeset_filename varchar(255), date_executed timestamp, order_executed int, exec_type varchar(10), md5sum varchar(35),
    description text, comments text, tag text, liquibase text, labels text, contexts text, deployment_id varchar(10),
    environment_id bigint, row_revision varchar(10), version int, original_filepath text, original_filename text,
    resource_filepath text, resource_filename text, UNIQUE (changeset_id, changeset_author, changeset_filename, environment_id));
CREATE TABLE file_content (id varchar(40) PRIMARY KEY, mime_type varchar(64), file_content text, file_content_parsed text);
CREATE TABLE file_content_path (id bigserial PRIMARY KEY, path text, operation_type varchar(20), appdb_operation_id bigint,
    file_content_id varchar(40), created_date timestamp);
