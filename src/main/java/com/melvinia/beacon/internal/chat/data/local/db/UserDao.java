/*
 * Declares bulk and single inserts into the User table, plus a lookup by id.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.Dao;

import java.util.List;

/**
 * User rows, implemented by UserDaoImpl.
 */
@Dao
public interface UserDao {
    void insertUsers(List<UserEntity> userEntities);

    long insertUser(UserEntity userEntity);

    /**
     * Returns null when no row has this id.
     */
    UserEntity getUserById(long userId);
}
