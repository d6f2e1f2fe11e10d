<?php
// Required by each generated PHP page: counts the page's visits in a MySQL database

// Adds one to the visits of the given page and returns their count
function count_visit($page, $host, $user, $password, $database)
{
    $mysqli = new mysqli($host, $user, $password, $database);
    $mysqli->query("CREATE TABLE IF NOT EXISTS wedsitor_visits (page VARCHAR(255) PRIMARY KEY, visits INT NOT NULL)");

    $statement = $mysqli->prepare("INSERT INTO wedsitor_visits (page, visits) VALUES (?, 1) ON DUPLICATE KEY UPDATE visits = visits + 1");
    $statement->bind_param("s", $page);
    $statement->execute();

    $statement = $mysqli->prepare("SELECT visits FROM wedsitor_visits WHERE page = ?");
    $statement->bind_param("s", $page);
    $statement->execute();
    $statement->bind_result($visits);
    $statement->fetch();

    $mysqli->close();
    return $visits;
}
