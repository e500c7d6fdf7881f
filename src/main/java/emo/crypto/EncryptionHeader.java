/*
 * Reads a record's encryption header, chooses a cipher for it and checks a password against the
 * verifier data stored in that header. parseHeader reads the first little-endian word as the
 * encryption type and checks lengths and algorithm fields. It then records the type, builds the
 * matching CipherBase through createCipher and calls verifyPassword, which re-reads the same
 * stored header bytes for key, salt and verifiers. The format version given to the constructor
 * decides several byte offsets and is also the key size handed to the cipher, so parseHeader has
 * to run before getCipher or verifyPassword give anything useful.
 */
package emo.crypto;

import emo.dialog.ErrorDialog;
import emo.fc.attr.BiffUtil;
import emo.fc.layout.FieldCodes;

public class EncryptionHeader
{
    private int encryptionType = -1;
    /**
     * Key size in bits read from a CryptoAPI header; StandardCipher.verifyKey takes it to size the
     * derived RC4 key.
     */
    private int checksumValue = -1;
    private String encryptionPassword;
    private CipherBase cipher; // 解密工具
    /**
     * Kept by parseHeader; verifyPassword reads key, salt and verifiers from it, so verifyPassword
     * needs parseHeader to have run first.
     */
    private byte[] headerBytes;
    private int formatVersion; //档案格式版本号
    /**
     * Set to 0 after an XOR check and 1 after an RC4 check; for CryptoAPI it is the findKeyIndex
     * result, but only when a provider name long enough to read was present.
     */
    private int keyIndex;

    //*****************************************************
    //构造函数
    //*****************************************************
    public EncryptionHeader( int formatVersion )
    {
        // Any version other than 1, 2 or 3 throws IllegalArgumentException, because the same value
        // later becomes the cipher's key size.
        CipherBase.validateKeySize( formatVersion );
        this.formatVersion = formatVersion;
    }

    //*****************************************************
    //readUnsignedShort
    //*****************************************************
    private int readUnsignedShort( byte value1, byte value2 )
    {
        // Combines two bytes little-endian: masking the low byte stops sign extension, and the
        // final mask drops the high bits a negative shifted byte brings in. Example: 0x59 and 0xB3
        // give 0xB359.
        return( 
            ( (value1&0xff) | (value2<<8) ) & 0xffff );
    }

    //*****************************************************
    //创建cipher：0为XOR，1为RC4，3为RC4 CryptoAPI
    //*****************************************************
    private CipherBase createCipher( int encryptionType, 
        int keySize )
    {
        // Type 2 and any other value match no case, so the method returns null for them;
        // parseHeader only passes 0, 1 or 3.
        CipherBase cipher=null;
        switch( encryptionType )
        {
            case 0:
                cipher= new XorCipher( keySize );
                break;
            case 1:
                cipher= new OfficeRc4Cipher( keySize );
                break;
            case 3:
                cipher= new StandardCipher( keySize );
                break;
        }
        return cipher;
    }

    //*****************************************************
    //设置加密类型
    //*****************************************************
    private void setEncryptionType( int type )
    {
        encryptionType= type;
    }

    //*****************************************************
    //转换成密钥
    //*****************************************************
    public static final byte[] toKeyBytes( String pass )
    {
        //默认取前16个字节作为密钥
        String tempPass= ( pass.length() > 16 ? pass.substring( 0, 16 ) : pass );
        // Passwords longer than 16 characters are cut to their first 16, and each char becomes one
        // ISO-8859-1 byte, with unmappable characters replaced by the encoder's substitute byte. A
        // null password throws NullPointerException here instead of returning null.
        byte[] bytes = null;
        try
        {
            bytes = tempPass.getBytes("ISO-8859-1");
        }
        catch (Exception e)
        {
        }
        return bytes;
    }

    //*****************************************************
    //转成16个字节
    //*****************************************************
    public static final byte[] toPaddedKey( String pass )
    {
        // The result is always 16 bytes: the converted password is copied to the front and the
        // rest stays zero, so "abc" gives 3 text bytes followed by 13 zeros. Any failure,
        // including a null password, makes the result null.
        byte[] keys= null;
        try
        {
            //统一用16位填充
            keys= new byte[16];
            //先转密钥成byte
            byte[] bytes= toKeyBytes( pass );
            //字节数不足16空位补零
            System.arraycopy( bytes, 0, keys, 0, bytes.length );
        }
        catch( Exception e )
        {
            keys= null;
        }
        return keys;
    }

    //*****************************************************
    //根据密钥名取密钥索引
    //*****************************************************
    private int findKeyIndex( String key )
    {
        //2以后的值需要与常量相比较取index
        //1和0是固定的，找不到时取2
        int keyIndex= 2;
        // Only entries from index 2 upward are compared; when none equals the name the index stays
        // 2, so an unknown name also maps to 2.
        int index= 2;
        for( int i= index, n= FieldCodes.cryptoProviderNames.length;
            i < n; i++ )
        {
            if( FieldCodes.cryptoProviderNames[i].equals( key ) )
            {
                keyIndex= i;
                break;
            }
        }
        return keyIndex;
    }

    //*****************************************************
    //解析加密头
    //返回值：0验证通过，4验证未通过，3不支持的加密，1不是加密记录
    //*****************************************************
    public int parseHeader( byte[] header, String encryptionPassword )
    {
        // Starts at 4 (rejected) and becomes 0 only when verifyPassword succeeds. Unsupported
        // layouts set 3 after an error dialog, and an unknown type returns 1 at once without
        // building a cipher.
        int encryptionResult= 4;
        headerBytes= header;
        int type= readUnsignedShort( header[0], header[1] );
        // Every format version leads to an empty password here, and that value is both stored as
        // the encryption password and passed to verifyPassword.
        String curPassword= "";
        if( formatVersion == 2 )
        {
            curPassword= "";
        }
        else if( formatVersion == 1 )
        {
            curPassword= "";
        }
        this.encryptionPassword= curPassword;

        //根据加密类型开始解析
        switch( type )
        {
            case 0:
            case 0xB359:
                // XOR headers are accepted only at 4 or 6 bytes. A 6-byte header has the type word
                // before the 2-byte key and the 2-byte verifier, which is why verifyPassword skips
                // 2 bytes when the length exceeds 4.
                if(( header.length == 6 )||( header.length == 4 ))
                {
                    setEncryptionType( 0 );
                    cipher= createCipher( 0, formatVersion );
                    if( verifyPassword( curPassword ) )
                        encryptionResult= 0;
                }
                else
                {
                    //不支持该种加密算法
                    ErrorDialog.showMessage( "" );
                    encryptionResult= 3;
                }
                break;
            case 1:
                {
                    // The RC4 version word sits at offset 4 for format version 1 and at offset 2
                    // otherwise; the two post-increments leave i just past it.
                    int i= ( formatVersion==1 ? 4 : 2 );
                    //读取版本号
                    int ver= readUnsignedShort( header[i++], header[i++] );
                    switch( ver )
                    {
                        case 1:
                            // Exactly 48 bytes must follow the version, for the 16-byte salt,
                            // verifier and verifier hash. Example: format version 2 with a 52-byte
                            // header leaves i at 4, and 52 - 4 = 48.
                            if( ( header.length - i ) == ( 0x10 + 0x10 + 0x10 ) )
                            {
                                setEncryptionType( 1 );
                                cipher= createCipher( 1, formatVersion );
                                if( verifyPassword( curPassword ) )
                                    encryptionResult= 0;
                            }
                            else
                            {
                                //密钥长度不匹配
                                ErrorDialog.showMessage( "" );
                                encryptionResult= 3;
                            }
                            break;
                        case 2:
                            {
                                // This branch reads the version from fixed bytes 2–3 and the
                                // algorithm id from bytes 6–9, whatever the format version.
                                // Version 2 with id 4 or 12, or version 4 with id 12, goes to the
                                // CryptoAPI cipher.
                                int verInfo= readUnsignedShort( header[2], header[3] );
                                int algId= BiffUtil.toInt( header[6], header[7], header[8], header[9] );
                                if( ( verInfo == 2 && ( algId == 4 || algId == 12 ) ) ||
                                    ( verInfo == 4 && algId == 12 ) )
                                {
                                    setEncryptionType( 3 );
                                    cipher= createCipher( 3, formatVersion );
                                    if( verifyPassword( curPassword ) )
                                        encryptionResult= 0;
                                }
                                else
                                {
                                    //不支持该种加密算法
                                    ErrorDialog.showMessage( "" );
                                    encryptionResult= 3;
                                }
                            }
                            break;

                        default:
                            ErrorDialog.showMessage( "" );
                            encryptionResult= 3;
                            break;
                    }
                }
                break;
            case 2:
            case 3:
            case 4:
                {
                    //读取版本号
                    int verInfo= readUnsignedShort( header[2], header[3] );
                    //读取算法类型
                    int algId= BiffUtil.toInt( header[4], header[5], header[6], header[7] );
                    // Here the algorithm id is at bytes 4–7 and only version 2 is accepted. On
                    // success the stored encryption password is cleared to null, which the XOR and
                    // RC4 branches do not do.
                    if( verInfo == 2 && ( algId == 4 || algId == 12 ) )
                    {
                        setEncryptionType( 3 );
                        cipher= createCipher( 3, formatVersion );
                        if( verifyPassword( curPassword ) )
                        {
                            this.encryptionPassword= null;
                            encryptionResult= 0;
                        }
                    }
                    else
                    {
                        //不支持该种加密算法
                        ErrorDialog.showMessage( "" );
                        encryptionResult= 3;
                    }
                }
                break;

            // Type words other than 0, 1, 2, 3, 4 and 0xB359 return 1 and leave both the cipher
            // and the recorded type as they were.
            default:
            //不处理该类型
            return 1;
        }
        return encryptionResult;
    }

    //*****************************************************
    //getCipher
    //*****************************************************
    public CipherBase getCipher()
    {
        return cipher;
    }

    //*****************************************************
    //verifyPassword
    //*****************************************************
    public boolean verifyPassword( String password )
    {
        //加密头长度大于4时跳过开头2字节
        int offset= headerBytes.length > 4 ? 2 : 0;
        // The offset skips the 2-byte type word only for headers longer than 4 bytes, since a
        // 4-byte XOR header starts directly with the key. Every branch leaves the result false for
        // a null or empty password.
        boolean passSuccess = false;
        switch( getEncryptionType() )
        {
            case 0:
            {
                //2字节
                byte[] _key= new byte[2];
                //得到2个字节，表示初始字符
                System.arraycopy( headerBytes, offset, _key, 0, _key.length );
                offset+= _key.length;
                //得到2个字节，表示检查器字符
                byte[] verifierBytes= new byte[2];
                System.arraycopy( headerBytes, offset, verifierBytes, 0, verifierBytes.length );
                if( password!=null && password.length() > 0 )
                {
                    //转成16个字节单位的密钥
                    byte[] key= toPaddedKey( password );
                    cipher.setKeyMaterial( key, null );
                    // Format version 1 passes the key bytes before the verifier and version 3
                    // swaps them; version 2 makes no check, so the result stays false.
                    boolean formatW95= formatVersion==1;
                    if( formatW95 )
                        //老格式是把1和2位置调换
                        passSuccess= cipher.setVerifier( _key, verifierBytes );
                    else if ( formatVersion==3 )
                        passSuccess= cipher.setVerifier( verifierBytes, _key );
                    this.keyIndex= 0;
                }
                break;
            }
            case 1:
            {
                //版本号
                offset+= 2;
                // Skips the 2-byte version word, plus 2 more for format version 1, which lands
                // just past where parseHeader read it (offset 4 or 6).
                if( formatVersion==1 )
                    offset+= 2;
                //盐值16个字节
                byte[] salt= new byte[16];
                System.arraycopy( headerBytes, offset, salt, 0, salt.length );
                offset+= salt.length;
                //加密检测器
                byte[] encryptedVerifier= new byte[16];
                System.arraycopy( headerBytes, offset, encryptedVerifier, 0, encryptedVerifier.length );
                offset+= encryptedVerifier.length;
                //加密Hash检测器
                byte[] encryptedVerifierHash= new byte[16];
                System.arraycopy( headerBytes, offset, encryptedVerifierHash, 0, encryptedVerifierHash.length );
                //密码串不能为空串
                if( password != null && password.length() > 0 )
                {
                    // The RC4 cipher gets the padded password and the salt, and setVerifier's
                    // result against the stored verifier pair is the answer.
                    byte[] keyData= toPaddedKey( password );
                    // initialize, give it the encryptionverifier and verifierhash
                    cipher.setKeyMaterial( keyData, salt );
                    passSuccess= cipher.setVerifier( encryptedVerifier, encryptedVerifierHash );
                    this.keyIndex= 1;
                }
                break;
            }
            case 3:
            {
                //读取头结构
                if( formatVersion==1 )
                {
                    //跳到HeaderSize
                    offset+=8;
                    // For format version 1 the header-size field starts at byte 10 (2 type bytes
                    // plus 8); the four bytes go through BiffUtil.toInt, and offset ends at 14.
                    byte[] hashSizeBytes= new byte[]{ headerBytes[ offset++ ], 
                                                headerBytes[ offset++ ],
                                                headerBytes[ offset++ ],
                                                headerBytes[ offset++ ] };
                    int hashSize= BiffUtil.toInt( hashSizeBytes[0], hashSizeBytes[1], 
                                            hashSizeBytes[2], hashSizeBytes[3] );
                    // The length must be the 14 leading bytes plus hashSize plus a 60-byte tail (a
                    // 4-byte field, 16 salt, 16 verifier, 4 verifier size and 20 hash). For
                    // hashSize 112 that makes 186 bytes; any mismatch leaves the result false.
                    if( ( 14 + hashSize + 60 ) != headerBytes.length )
                        break; // this is an error.

                    int major=BiffUtil.toInt( headerBytes[22], headerBytes[23], headerBytes[24], headerBytes[25] );
                    int minor=BiffUtil.toInt( headerBytes[26],headerBytes[27],headerBytes[28],headerBytes[29] );
                    if( major!=0x6801 || minor!=0x8004 )
                        //RC CRYPTOAPI
                        break;

                    //read checksum value
                    checksumValue= BiffUtil.toInt( headerBytes[30], headerBytes[31], 
                            headerBytes[32], headerBytes[33] );
                
                    // The provider name runs from byte 46 to the end of the header block at 14 +
                    // hashSize, less its final 2 bytes. With hashSize 112 this gives 126 - 48 =
                    // 78, exactly the 0x4E minimum for reading it. A failed decode leaves keyIndex
                    // unchanged.
                    int len= (14 + hashSize) - 46-2;
                    //不小于0x4E字节时才读取密钥名
                    if( len >= 0x4E )
                    {
                        byte[] inMem= new byte[len];
                        System.arraycopy( headerBytes, 46, inMem, 0, inMem.length );
                        try
                        {
                            //根据密钥名取密钥类型索引
                            keyIndex= findKeyIndex( new String( inMem, "utf-16le" ) );
                        }
                        catch( Exception e ){}
                    }
                    offset= 14 + hashSize + 4;
                    //得到盐值
                    byte[] salt=new byte[16];
                    System.arraycopy( headerBytes, offset, salt, 0, salt.length );
                    offset+=salt.length;
                    //得到加密串
                    byte[] encryptedVerifier=new byte[16];
                    System.arraycopy( headerBytes, offset, encryptedVerifier, 0, encryptedVerifier.length );
                    offset+=encryptedVerifier.length;
                    offset+=4; //ignore verifier size.
                    //得到加密Hash串
                    byte[] encryptedVerifierHash=new byte[20];
                    System.arraycopy( headerBytes, offset, encryptedVerifierHash, 0, encryptedVerifierHash.length );

                    //密码串不能为空串
                    if( password != null )
                    {
                        if( password.length() > 0 )
                        {
                            try
                            {
                                // Unlike the XOR and RC4 branches, the password is encoded as
                                // UTF-16LE without padding. setVerifier only stores the pair, and
                                // verifyKey does the comparison using the key size read above; any
                                // exception leaves the result false.
                                byte[] keyData= password.getBytes("UTF-16LE");
                                cipher.setKeyMaterial( keyData, salt );
                                cipher.setVerifier( encryptedVerifier, encryptedVerifierHash );
                                passSuccess=((StandardCipher)cipher).verifyKey( checksumValue );
                            }
                            catch( Exception e ){}
                        }
                    }
                }
                else if ( formatVersion==3 || formatVersion==2 )
                {
                    //跳到HeaderSize
                    offset+=4;
                    // For format versions 2 and 3 the header-size field starts at byte 8 (2 + 4 +
                    // 2), so offset reaches 12 after the read. That is two bytes earlier than the
                    // version 1 layout, and every later fixed offset here is shifted the same way.
                    offset+=2;

                    byte[]hashSizeBytes=new byte[]{ headerBytes[offset++], 
                                                headerBytes[offset++],
                                                headerBytes[offset++],
                                                headerBytes[offset++]
                                            };
                    int hashSize=BiffUtil.toInt( hashSizeBytes[0], hashSizeBytes[1], 
                            hashSizeBytes[2], hashSizeBytes[3] );
                    if( ( 12 + hashSize + 60 ) != headerBytes.length )
                        break; // this is an error.

                    //读取版本号
                    int major=BiffUtil.toInt( headerBytes[20], headerBytes[21], 
                            headerBytes[22], headerBytes[23] );
                    int minor=BiffUtil.toInt( headerBytes[24], headerBytes[25], 
                            headerBytes[26], headerBytes[27] );
                    if( major!=0x6801 || minor!=0x8004 )
                        //RC CRYPTOAPI
                        break;

                    //read checksum value
                    checksumValue= BiffUtil.toInt( headerBytes[28], headerBytes[29], 
                            headerBytes[30], headerBytes[31] );
                    // Name length is the block end 12 + hashSize less the 44-byte start and 2
                    // trailing bytes; the name is read only when that is at least 0x4E.
                    int len=(12 + hashSize) - 44 - 2; 
                    //不小于0x4E字节时才读取密钥名
                    if( len >= 0x4E )
                    {
                        byte[] inMem= new byte[len];
                        System.arraycopy( headerBytes, 44, inMem, 0, inMem.length );
                        try
                        {
                            //根据密钥名取密钥类型索引
                            keyIndex= findKeyIndex( new String( inMem, "utf-16le" ) );
                        }
                        catch( Exception e ){}
                    }

                    //跳到Salt
                    offset= 12 + hashSize + 4;
                    //Salt长度=16字节
                    byte[] salt= new byte[16];
                    System.arraycopy( headerBytes, offset, salt, 0, salt.length );
                    offset+= salt.length;
                    //加密检测器16字节
                    byte[] encryptedVerifier= new byte[16];
                    System.arraycopy( headerBytes, offset, encryptedVerifier, 0, encryptedVerifier.length );
                    offset+= encryptedVerifier.length;
                    //跳过检测器Hash长度
                    offset+=4;
                    //加密Hash检测器20字节
                    byte[] encryptedVerifierHash= new byte[20];
                    System.arraycopy( headerBytes, offset, encryptedVerifierHash, 0, encryptedVerifierHash.length );

                    //密码串不能为空串
                    if( password != null )
                    {
                        if( password.length() > 0 )
                        {
                            try
                            {
                                byte[] keyData= password.getBytes("UTF-16LE");
                                cipher.setKeyMaterial( keyData, salt );
                                cipher.setVerifier( encryptedVerifier, encryptedVerifierHash );
                                passSuccess=((StandardCipher)cipher).verifyKey( checksumValue );
                            }
                            catch( Exception e ){}
                        }
                    }
                }
            }
        }
        return passSuccess;
    }

    //*****************************************************
    //getEncryptionType
    //*****************************************************
    public int getEncryptionType()
    {
        return encryptionType;
    }

    //*****************************************************
    //getEncryptionPassword
    //*****************************************************
    public String getEncryptionPassword()
    {
        return encryptionPassword;
    }

    //*****************************************************
    //encryptionPassword
    //*****************************************************
    public void setEncryptionPassword( String encryptionPassword )
    {
        this.encryptionPassword= encryptionPassword;
    }
}
